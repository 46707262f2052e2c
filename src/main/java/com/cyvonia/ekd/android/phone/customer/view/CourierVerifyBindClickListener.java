/*
 * Confirm handler for the bind prompt shown by CourierCallClickListener. It closes the owner's
 * current dialog and opens BindActivity with the slide-left transition. Nothing is dialed
 * afterwards, so once bound the user must tap the call button again.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BindActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;

final class CourierVerifyBindClickListener implements View.OnClickListener {
   final CourierCallClickListener callListener;

   CourierVerifyBindClickListener(CourierCallClickListener callListener) {
      this.callListener = callListener;
   }

   @Override
   public final void onClick(View view) {
      // Dismissed first so the prompt is not left over the map when the user returns.
      this.callListener.overlay.owner.dialog.dismiss();
      Intent intent = new Intent();
      intent.setClass(this.callListener.overlay.owner.context, BindActivity.class);
      ((EKDActivity) callListener.overlay.owner.context).startActivity(intent);
      ((EKDActivity) callListener.overlay.owner.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
   }
}
