package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class VerifyCodeTask extends BaseRequestTask
{
  final ModifyPhoneNumActivity activity;

  public VerifyCodeTask(ModifyPhoneNumActivity paramModifyPhoneNumActivity, Context paramContext)
  {
    super(paramContext, null, null);
    this.activity = paramModifyPhoneNumActivity;
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    JSONObject localJSONObject = (JSONObject)paramObject;
    if (!isCancelled())
    {
      Logger.log("GetVerifyCode", localJSONObject.toString());
      if (CommonUtils.isRetOk(localJSONObject))
      {
        this.activity.countdownSeconds = localJSONObject.optInt("validtime", 60);
        String str = localJSONObject.optString("verifycode");
        this.activity.registerVerifyCodeEdit.setText(str);
        new Thread(new VerifyCountdownRunnable(this.activity, (byte)0)).start();
        this.activity.handler.postDelayed(new VerifyTimeoutRunnable(this.activity, (byte)0), this.activity.countdownSeconds * 1000);
        Message localMessage = new Message();
        localMessage.what = 2;
        this.activity.handler.sendMessage(localMessage);
      }
      else
      {
        Message localMessage2 = new Message();
        localMessage2.what = 3;
        this.activity.handler.sendMessage(localMessage2);
        this.activity.dialogBuilder = new AlertDialog.Builder(this.activity);
        this.activity.networkDialog = this.activity.dialogBuilder.setTitle("获取验证码失败").setCancelable(false).setView(null).setMessage(CommonUtils.getErrorMessage(localJSONObject)).setPositiveButton(R.string.dialog_negative, null).show();
      }
    }
    super.onPostExecute(localJSONObject);
  }
}
