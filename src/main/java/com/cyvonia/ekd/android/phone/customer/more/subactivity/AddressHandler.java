/*
 * Applies a region choice to NewAddressActivity when a message with what 0 arrives;
 * RegionSelectionReceiver posts these with the broadcast extras as msg.obj. It copies province,
 * city and district into the activity, joins them into regionName and shows that name and the
 * postcode in the form.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class AddressHandler extends Handler
{
  final NewAddressActivity activity;

  AddressHandler(NewAddressActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public final void handleMessage(Message msg) {
    Bundle data = (Bundle)msg.obj;
    switch (msg.what) {
    case 0:
      this.activity.districtsetString = data.getStringArray("districtsetString");

      // Only a three-element array is applied; a missing or differently sized array leaves the
      // form unchanged.
      if ((this.activity.districtsetString != null) && (this.activity.districtsetString.length == 3)) {
        this.activity.province = this.activity.districtsetString[0];
        // Null parts become empty strings, so province "A" with null city and district yields
        // regionName "A" followed by two spaces.
        if (this.activity.province == null)
          this.activity.province = "";
        this.activity.city = this.activity.districtsetString[1];
        if (this.activity.city == null)
          this.activity.city = "";
        this.activity.district = this.activity.districtsetString[2];
        if (this.activity.district == null)
          this.activity.district = "";
        this.activity.regionName = (this.activity.province + " " + this.activity.city + " " + this.activity.district);

        String postcodeStr = data.getString("postcode");
        this.activity.postcodeEdit.setText(postcodeStr);

        this.activity.regionText.setText(this.activity.regionName);
      }
      break;
    }
    super.handleMessage(msg);
  }
}
