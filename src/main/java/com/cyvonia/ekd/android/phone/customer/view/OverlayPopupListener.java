package com.cyvonia.ekd.android.phone.customer.view;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * Receives clicks on the overlay's PopupOverlay and ignores each one, so popup actions depend on
 * the listeners PopupShowTask sets on the views.
 */
final class OverlayPopupListener implements PopupClickListener {
   final ExpressOverlay overlay;

   OverlayPopupListener(ExpressOverlay expressOverlay) {
      this.overlay = expressOverlay;
   }

   @Override
   public final void onClickedPopup(int index) {
   }
}
