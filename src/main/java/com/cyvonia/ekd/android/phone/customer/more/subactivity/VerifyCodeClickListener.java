/*
 * Click handler that requests a verification code for the new phone number; taps are ignored while
 * isGetVerifyCodeEnabled() is false. With a connection, the phone must be non-blank, valid and
 * different from the bound phone. Then a VerifyCodeTask posts phone, type 2 and the bound device
 * id to the ServerConfig URL. After queuing, both buttons are disabled; VerifyCodeTask,
 * PhoneNumHandler and VerifyTimeoutRunnable re-enable them later.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.view.View;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.InputValidator;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

final class VerifyCodeClickListener
  implements View.OnClickListener
{
  final ModifyPhoneNumActivity activity;

  private VerifyCodeClickListener(ModifyPhoneNumActivity paramModifyPhoneNumActivity)
  {
    this.activity = paramModifyPhoneNumActivity;
  }

  VerifyCodeClickListener(ModifyPhoneNumActivity paramModifyPhoneNumActivity, byte paramByte)
  {
    this(paramModifyPhoneNumActivity);
  }

  @Override
  public final void onClick(View v)
  {
    if (this.activity.isGetVerifyCodeEnabled())
    {
      if (this.activity.app.networkChecker.isConnected())
      {
        String phone = this.activity.getPhoneNumber();
        if ((phone.trim().equals("")) || (phone.length() == 0) || (phone == null))
        {
          this.activity.showToast("手机号不能为空");
          return;
        }
        if (!InputValidator.isValidPhone(phone))
        {
          this.activity.showToast("输入手机号码有误，请重新输入");
          return;
        }
        // When no phone is bound yet, this check is skipped and any valid number is accepted.
        if ((this.activity.app.getBindMainUserPhone() != null) && (phone.equals(this.activity.app.getBindMainUserPhone())))
        {
          this.activity.showToast("更换手机号码与原号码一致，请修改");
          return;
        }
        // The flag is cleared before the task starts. VerifyCountdownRunnable loops only while it
        // is false, and PhoneNumTextWatcher keeps get-code disabled while it is false.
        this.activity.verifyCodeEnabled = false;
        CommonUtils.showProgress(this.activity.context, this.activity.progressView);
        this.activity.setGetVerifyCodeEnabled(false);
        // This number is recorded so ModifyPhoneTask binds it on success.
        this.activity.requestedPhone = phone;
        VerifyCodeTask task = new VerifyCodeTask(this.activity, this.activity.context);
        JSONObject json = new JSONObject();
        try
        {
          json.put("phoneno", phone);
          json.put("type", 2);
          json.put("deviceid", this.activity.app.getBindDeviceId());
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        Logger.log("GetVerifyCode", json.toString());
        StringEntity entity;
        try
        {
          entity = new StringEntity(json.toString(), "UTF-8");
        }
        catch (Exception e)
        {
          e.printStackTrace();
          entity = null;
        }
        String url = ServerConfig.buildVerifyCodeUrl();
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        task.execute(new HttpRequest[] { new HttpRequest(post) });
        // Submit is also disabled while the code request is in flight.
        this.activity.setGetVerifyCodeEnabled(false);
        this.activity.setSubmitEnabled(false);
      }
      else
      {
        this.activity.showNetworkDialog();
      }
    }
  }
}
