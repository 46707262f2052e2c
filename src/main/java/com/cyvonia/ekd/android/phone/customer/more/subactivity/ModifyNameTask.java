/*
 * Request task that saves a changed user name and applies the server's answer on the UI thread.
 * doInBackground runs the request only while connected and otherwise returns
 * HttpRequest.FAILED_RESPONSE. onPostExecute re-enables the save button. On success it stores the
 * name, shows a toast and closes the activity. On failure it sends code 3 and shows an error
 * dialog whose button uses ModifyNameRetryListener.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class ModifyNameTask extends BaseRequestTask
{
  final ModifyNameActivity activity;
  /**
   * The name typed by the user, written to the app only after the server confirms it.
   */
  String newName;

  public ModifyNameTask(ModifyNameActivity activity, Context context, String newName)
  {
    super(context, null, null);
    this.activity = activity;
    this.newName = newName;
  }

  @Override
  protected final JSONObject doInBackground(HttpRequest... requests)
  {
    // Only requests[0] is executed; any further requests passed to execute are ignored.
    if (new NetworkChecker(this.context).isConnected())
      return requests[0].execute();
    return HttpRequest.FAILED_RESPONSE;
  }

  @Override
  protected final void onPostExecute(Object response)
  {
    JSONObject result = (JSONObject)response;
    Logger.log("ModifyName", result.toString());
    // This is restored before branching, so the button works again after success, failure or
    // cancellation.
    this.activity.saveButton.setClickable(true);
    if (isCancelled())
    {
      super.onPostExecute(result);
      this.activity.handler.sendEmptyMessage(3);
    }
    else
    {
      if (CommonUtils.isRetOk(result))
      {
        this.activity.handler.sendEmptyMessage(3);
        this.activity.app.setMainUserName(this.newName);
        // When opened from the binding flow, it also stores the phone number and user id. If the
        // cached address JSON is null or empty, it requests the address list.
        if (this.activity.fromBindActivity)
        {
          this.activity.app.setBindMainUserPhone(this.activity.phoneNumber);
          this.activity.app.setUserId(this.activity.userId);
          Toast.makeText(this.activity, "名称添加成功", Toast.LENGTH_SHORT).show();
          String addressJson = this.activity.app.loadAddressJson();
          if ((addressJson == null) || ("".equals(addressJson)))
            this.activity.requestAddressList();
        }
        else
        {
          Toast.makeText(this.activity, "名称修改成功", Toast.LENGTH_SHORT).show();
        }
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
      }
      else
      {
        Message msg = new Message();
        msg.what = 3;
        this.activity.handler.sendMessage(msg);
        this.activity.dialogBuilder = new AlertDialog.Builder(this.context);
        // The dialog message comes from CommonUtils.getErrorMessage on the same response.
        this.activity.networkDialog = this.activity.dialogBuilder.setTitle(R.string.login_fail).setView(null).setMessage(CommonUtils.getErrorMessage(result)).setPositiveButton(R.string.dialog_positive, new ModifyNameRetryListener(this)).show();
      }
      // The base onPostExecute runs for every non-cancelled result, after the activity state is
      // updated.
      super.onPostExecute(result);
    }
  }
}
