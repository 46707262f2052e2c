/*
 * Opens the detail screen for a courier marker when the body of its popup is tapped. The marker
 * index comes from the view tag set by PopupShowTask. The courier's fields are copied from the
 * owner's marker data into a DialingExpressInfo. That object travels as a serializable extra to
 * DetailInfoActivity, which is started for a result with request code 10.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.DetailInfoActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.HashMap;

final class CourierDetailClickListener implements View.OnClickListener {
   final ExpressOverlay overlay;

   CourierDetailClickListener(ExpressOverlay expressOverlay) {
      this.overlay = expressOverlay;
   }

   @Override
   public final void onClick(View view) {
      // Keeps the popup visible through the map tap that comes with this click; ExpressOverlay
      // clears the flag on that tap.
      this.overlay.skipNextTap = true;
      int index = Integer.parseInt(view.getTag().toString());
      Intent intent = new Intent();
      intent.setAction("intent_action_courier");
      DialingExpressInfo dialingExpressInfo = new DialingExpressInfo();
      dialingExpressInfo.setType(2);
      dialingExpressInfo.setCompanyId(((HashMap) overlay.owner.markerData.get(index)).get("company_id").toString());
      dialingExpressInfo.setCourierId(((HashMap) overlay.owner.markerData.get(index)).get("id").toString());
      dialingExpressInfo.setPhoneNo(((HashMap) overlay.owner.markerData.get(index)).get("phone").toString());
      // rating is cast to Float and unboxed, so it must be present; regard and distance are cast
      // to Boolean and Integer, and any other stored type throws ClassCastException.
      dialingExpressInfo.setRating(((Float) ((HashMap) overlay.owner.markerData.get(index)).get("rating")).floatValue());
      dialingExpressInfo.setCompanyName(((HashMap) overlay.owner.markerData.get(index)).get("company_name").toString());
      dialingExpressInfo.setCourierName(((HashMap) overlay.owner.markerData.get(index)).get("courier_name").toString());
      dialingExpressInfo.setRegarded((Boolean) ((HashMap) overlay.owner.markerData.get(index)).get("regard"));
      dialingExpressInfo.setDistance((Integer) ((HashMap) overlay.owner.markerData.get(index)).get("distance"));
      Bundle bundle = new Bundle();
      bundle.putSerializable("DialingExpress", dialingExpressInfo);
      intent.putExtras(bundle);
      intent.putExtra("intent_from_send_express", true);
      intent.setClass(this.overlay.owner.context, DetailInfoActivity.class);
      ((EKDActivity) overlay.owner.context).startActivityForResult(intent, 10);
      ((EKDActivity) overlay.owner.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
   }
}
