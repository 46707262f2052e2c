/*
 * Handles the button that opens RegardCourierActivity. A user with a bound phone number gets that
 * screen, started for a result with request code 10 on the hosting EKDActivity. Anyone else gets a
 * prompt whose confirm button leads, through RegardVerifyBindClickListener, to the binding screen.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.sendexpress.RegardCourierActivity;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;

final class RegardClickListener implements View.OnClickListener {
   final MapFragment owner;

   private RegardClickListener(MapFragment mapFragment) {
      this.owner = mapFragment;
   }

   @Override
   public final void onClick(View view) {
      // TextUtils.isEmpty treats null and "" alike, the same test the call buttons write out by
      // hand.
      if (!TextUtils.isEmpty(owner.app.getBindMainUserPhone())) {
         Intent intent = new Intent();
         intent.setClass(owner.context, RegardCourierActivity.class);
         ((EKDActivity) owner.context).startActivityForResult(intent, 10);
         ((EKDActivity) owner.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
         return;
      }
      // Stored on the owner so that RegardVerifyBindClickListener can dismiss it later.
      owner.dialog = new GreenTitleDialog(owner.context);
      owner.dialog.setMessagePadding(0);
      owner.dialog.setTitleText("提示信息");
      owner.dialog.setMessage("验证用户才能查看关注，请先验证手机号。");
      owner.dialog.setConfirmText("去验证");
      owner.dialog.setCancelText("取消");
      owner.dialog.setConfirmListener(new RegardVerifyBindClickListener(this));
      owner.dialog.display();
   }

   /**
    * The byte argument is ignored; this constructor only forwards to the private one.
    */
   RegardClickListener(MapFragment mapFragment, byte b) {
      this(mapFragment);
   }
}
