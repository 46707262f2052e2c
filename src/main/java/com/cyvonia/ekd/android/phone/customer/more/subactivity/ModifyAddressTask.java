/*
 * Sends edits of an existing address in the background and, on success, returns the updated
 * address to NewAddressActivity's caller and closes the screen. doInBackground executes the first
 * HttpRequest only with a connection, otherwise it yields HttpRequest.FAILED_RESPONSE.
 * onPostExecute builds a new AddressInfo from the captured form values while keeping the id of the
 * address being edited, and returns it together with addressType and the list position. On failure
 * it shows a toast with the server's error message and leaves the screen open.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;

import org.json.JSONObject;

final class ModifyAddressTask extends BaseRequestTask
{
  private String name;
  private String phone;
  private String province;
  private String city;
  private String district;
  private String detailAddress;
  private String postcode;
  /**
   * Owning screen; its addressInfo must already hold the edited address when the task finishes.
   */
  final NewAddressActivity activity;

  public ModifyAddressTask(NewAddressActivity activity, Context context, String name, String phone, String province, String city, String district, String detailAddress, String postcode)
  {
    super(context, null, null);
    this.activity = activity;
    this.name = name;
    this.phone = phone;
    this.province = province;
    this.city = city;
    this.district = district;
    this.detailAddress = detailAddress;
    this.postcode = postcode;
  }

  @Override
  protected final JSONObject doInBackground(HttpRequest[] request)
  {
    NetworkChecker checker = new NetworkChecker(this.activity);
    // Only the first request is executed; with no connection nothing is sent and the failure
    // response is handled like any other response.
    return checker.isConnected() ? request[0].execute() : HttpRequest.FAILED_RESPONSE;
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    JSONObject response = (JSONObject)result;
    Logger.log("ModifyAddress", response.toString());
    String errmsg = "";
    if (CommonUtils.isRetOk(response)) {
      try {
        this.activity.showToast("修改成功");
        AddressInfo info = new AddressInfo();
        // The id is copied from the address being edited rather than read from the response.
        info.setAddressId(this.activity.addressInfo.getAddressId());
        info.setName(this.name);
        info.setPhone(this.phone);
        info.setProvince(this.province);
        info.setCity(this.city);
        info.setDistrict(this.district);
        info.setAddress(this.detailAddress);
        info.setPostcode(this.postcode);
        // The activity's address is replaced only after every field of the new object is set.
        this.activity.addressInfo = info;
        Intent returnIntent = new Intent();
        returnIntent.putExtra("type", this.activity.addressType);
        returnIntent.putExtra("addrInfo", this.activity.addressInfo);
        // Unlike the add flow, the list position is returned along with the address.
        returnIntent.putExtra("position", this.activity.position);
        this.activity.setResult(Activity.RESULT_OK, returnIntent);

        this.activity.finish();

        this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
      } catch (Exception e) {
      }
    } else {
      errmsg = CommonUtils.getErrorMessage(response);
      // The toast appends the server's error text; the form keeps its input.
      this.activity.showToast("修改保存失败，" + errmsg);
    }
    super.onPostExecute(result);
  }
}
