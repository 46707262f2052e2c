/*
 * Handles the phone button in a courier popup. A user with a bound phone number calls the
 * courier's single number straight away. Anyone else gets a prompt whose confirm button leads to
 * the binding screen. There is no list to choose from, because the courier marker carries one
 * phone field.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.HashMap;

final class CourierCallClickListener implements View.OnClickListener {
   final ExpressOverlay overlay;

   CourierCallClickListener(ExpressOverlay expressOverlay) {
      this.overlay = expressOverlay;
   }

   @Override
   public final void onClick(View view) {
      // Same rule as the branch call button: null and empty both mean no bound number.
      if (overlay.owner.app.getBindMainUserPhone() != null && !"".equals(overlay.owner.app.getBindMainUserPhone())) {
         int index = Integer.parseInt(view.getTag().toString());
         DialingExpressInfo dialingExpressInfo = new DialingExpressInfo();
         // Type 2 is used for courier records, while the branch listeners set type 1.
         dialingExpressInfo.setType(2);
         dialingExpressInfo.setCompanyId(((HashMap) overlay.owner.markerData.get(index)).get("company_id").toString());
         dialingExpressInfo.setCourierId(((HashMap) overlay.owner.markerData.get(index)).get("id").toString());
         //记录需要拨打的快递员信息
         dialingExpressInfo.setPhoneNo(((HashMap) overlay.owner.markerData.get(index)).get("phone").toString());
         // Saved on the application before the call starts, with the same phone value that goes
         // into the tel: URI below.
         overlay.owner.app.setDialingExpress(dialingExpressInfo);
         Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + ((HashMap) overlay.owner.markerData.get(index)).get("phone")));
         overlay.owner.context.startActivity(intent);
      } else {
         overlay.owner.dialog = new GreenTitleDialog(overlay.owner.context);
         overlay.owner.dialog.setMessagePadding(0);
         overlay.owner.dialog.setTitleText("提示信息");
         overlay.owner.dialog.setMessage("为了方便快递员与您联系，请先验证手机号。");
         overlay.owner.dialog.setConfirmText("去验证");
         overlay.owner.dialog.setCancelText("取消");
         overlay.owner.dialog.setConfirmListener(new CourierVerifyBindClickListener(this));
         overlay.owner.dialog.display();
      }
   }
}
