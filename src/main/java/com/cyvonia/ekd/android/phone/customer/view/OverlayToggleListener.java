/*
 * Passes the switch state directly to the app's image-download limit setting.
 */
package com.cyvonia.ekd.android.phone.customer.view;

final class OverlayToggleListener implements ToggleListener {
    final MoreFragment owner;

    OverlayToggleListener(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onToggled(boolean on) {
        owner.app.setImgDownloadLimited(on);
    }
}
