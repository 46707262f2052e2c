/*
 * Result handler for the phone-change request sent by PhoneNumSubmitListener; the request itself
 * goes through BaseRequestTask. Every path makes loginPhoneButton clickable again. On success it
 * binds requestedPhone and closes the activity. On failure it sends code 3 and shows an error
 * dialog whose button uses ModifyPhoneRetryListener.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class ModifyPhoneTask extends BaseRequestTask
{
  final ModifyPhoneNumActivity activity;

  public ModifyPhoneTask(ModifyPhoneNumActivity activity, Context context)
  {
    super(context, null, null);
    this.activity = activity;
  }

  @Override
  protected final void onPostExecute(Object response)
  {
    JSONObject result = (JSONObject)response;
    if (isCancelled())
    {
      super.onPostExecute(result);
      this.activity.loginPhoneButton.setClickable(true);
      this.activity.handler.sendEmptyMessage(3);
    }
    else
    {
      if (CommonUtils.isRetOk(result))
      {
        // requestedPhone is the number that VerifyCodeClickListener last sent a code request for.
        this.activity.app.setBindMainUserPhone(this.activity.requestedPhone);
        this.activity.loginPhoneButton.setClickable(true);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
      }
      else
      {
        Message msg = new Message();
        msg.what = 3;
        this.activity.handler.sendMessage(msg);
        this.activity.loginPhoneButton.setClickable(true);
        this.activity.dialogBuilder = new AlertDialog.Builder(this.context);
        this.activity.networkDialog = this.activity.dialogBuilder.setTitle("修改失败").setView(null).setMessage(CommonUtils.getErrorMessage(result)).setPositiveButton(R.string.dialog_positive, new ModifyPhoneRetryListener(this)).show();
      }
      super.onPostExecute(result);
    }
  }
}
