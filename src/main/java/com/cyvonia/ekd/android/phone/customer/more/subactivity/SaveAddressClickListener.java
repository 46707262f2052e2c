/*
 * Checks the address form in the order name, phone, region, detail address, postcode, and shows
 * one toast for the first empty field. When all are filled it creates a new address or modifies
 * the current one with the same values, chosen by the activity's operate flag.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class SaveAddressClickListener
  implements View.OnClickListener
{
  final NewAddressActivity activity;

  private SaveAddressClickListener(NewAddressActivity activity)
  {
    this.activity = activity;
  }

  SaveAddressClickListener(NewAddressActivity activity, byte unused)
  {
    this(activity);
  }
  @Override
  public final void onClick(View v) {
    String name = this.activity.getName();
    String phone = NewAddressActivity.getPhone(this.activity);
    String detailAddress = NewAddressActivity.getDetailAddress(this.activity);
    String postcode = NewAddressActivity.getPostcode(this.activity);
    // The region check tests only regionName, so once a pick has set it, empty city or district
    // strings still pass.
    if (CommonUtils.isNotEmpty(name))
      if (CommonUtils.isNotEmpty(phone))
        if (CommonUtils.isNotEmpty(this.activity.regionName))
          if (CommonUtils.isNotEmpty(detailAddress))
            if (CommonUtils.isNotEmpty(postcode))
            {
              // operate 0 creates a new address; any other value modifies the existing one.
              if (this.activity.operate == 0)
              {
                NewAddressActivity.addAddress(this.activity, name, phone, this.activity.province, this.activity.city, this.activity.district, detailAddress, postcode);
              }
              else
                NewAddressActivity.modifyAddress(this.activity, name, phone, this.activity.province, this.activity.city, this.activity.district, detailAddress, postcode);
            }
            else
              this.activity.showToast("邮政编码不可为空");
          else
            this.activity.showToast("详细地址不可为空");
        else
          this.activity.showToast("地区信息不可为空");
      else
        this.activity.showToast("联系电话不可为空");
    else
      this.activity.showToast("姓名不可为空");
  }
}
