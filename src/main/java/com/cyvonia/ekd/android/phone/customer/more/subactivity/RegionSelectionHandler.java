/*
 * Turns a row pick from RegionSelectionActivity into a "com.cyvonia.ekd.regionselection" broadcast
 * and closes the picker. By the activity's dataType it stores the picked id and records the picked
 * name as province, city or district. It then sends all three names as "districtsetString" and the
 * picked node's extra value as "postcode". Finally it asks the app to finish its tracked
 * activities and finishes this screen.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.queryfreight.AddressNode;

final class RegionSelectionHandler extends Handler
{
  final RegionSelectionActivity activity;

  RegionSelectionHandler(RegionSelectionActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);

    // The pick comes from the message's data bundle, not obj, and must carry DATA_ID plus the name
    // key for the current level.
    Bundle selected = msg.getData();
    String[] districtsetString = null;
    switch (this.activity.dataType) {
    case 0:
      this.activity.dataId = selected.getString("DATA_ID");
      this.activity.provinceName = selected.getString("provinceStr");

      // At level 0 only the province is set here, so city and district stay as they were, null
      // unless set earlier; AddressHandler turns nulls into empty strings.
      districtsetString = new String[] { this.activity.provinceName, this.activity.cityName, this.activity.districtName };

      Intent intent1 = new Intent("com.cyvonia.ekd.regionselection");

      Bundle data = new Bundle();
      data.putStringArray("districtsetString", districtsetString);
      // DATA_ID must parse as an integer present in regionMap, or this lookup throws before
      // anything is broadcast.
      data.putString("postcode", ((AddressNode)this.activity.regionMap.get(Integer.valueOf(this.activity.dataId))).getExtra());
      intent1.putExtras(data);

      this.activity.sendBroadcast(intent1);

      break;
    case 1:
      this.activity.dataId = selected.getString("DATA_ID");
      this.activity.cityName = selected.getString("cityStr");

      // The city is the pick; the province name came from the launching intent.
      districtsetString = new String[] { this.activity.provinceName, this.activity.cityName, this.activity.districtName };

      Intent intent2 = new Intent("com.cyvonia.ekd.regionselection");

      Bundle data2 = new Bundle();
      data2.putStringArray("districtsetString", districtsetString);

      data2.putString("postcode", ((AddressNode)this.activity.regionMap.get(Integer.valueOf(this.activity.dataId))).getExtra());
      intent2.putExtras(data2);

      this.activity.sendBroadcast(intent2);

      break;
    case 2:
      this.activity.dataId = selected.getString("DATA_ID");
      this.activity.districtName = selected.getString("districtStr");

      // The district completes the set; province and city came from the launching intent.
      districtsetString = new String[] { this.activity.provinceName, this.activity.cityName, this.activity.districtName };

      Intent intent3 = new Intent("com.cyvonia.ekd.regionselection");

      Bundle data3 = new Bundle();
      data3.putStringArray("districtsetString", districtsetString);
      data3.putString("postcode", ((AddressNode)this.activity.regionMap.get(Integer.valueOf(this.activity.dataId))).getExtra());
      intent3.putExtras(data3);

      this.activity.sendBroadcast(intent3);
    }

    // Both finishing steps run for every dataType, including values that matched no case and sent
    // no broadcast.
    this.activity.app.finishActivities();
    this.activity.finishWithAnimation();
  }
}
