/*
 * Confirm handler for the bind prompt raised by RegardClickListener. It dismisses the owner's
 * current dialog and opens BindActivity with the slide-left transition. It does not go on to
 * RegardCourierActivity afterwards.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BindActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;

final class RegardVerifyBindClickListener implements View.OnClickListener {
   final RegardClickListener clickListener;

   RegardVerifyBindClickListener(RegardClickListener regardClickListener) {
      this.clickListener = regardClickListener;
   }

   @Override
   public final void onClick(View view) {
      // Closes whichever dialog the owner holds at this moment, normally the prompt this button
      // belongs to.
      this.clickListener.owner.dialog.dismiss();
      Intent intent = new Intent();
      intent.setClass(this.clickListener.owner.context, BindActivity.class);
      ((EKDActivity) clickListener.owner.context).startActivity(intent);
      ((EKDActivity) clickListener.owner.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
   }
}
