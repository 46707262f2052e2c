/*
 * Click handler that submits a new phone number with its verification code. With a connection, it
 * hides the keyboard and checks in order: phone not blank, phone valid, code not blank, code
 * valid. The first failure shows a toast and stops. Otherwise it shows progress and posts user id,
 * device id, phone and code as JSON to the Modfphoneno endpoint via ModifyPhoneTask. Without a
 * connection, only the network dialog appears.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.InputValidator;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

final class PhoneNumSubmitListener
  implements View.OnClickListener
{
  final ModifyPhoneNumActivity activity;

  private PhoneNumSubmitListener(ModifyPhoneNumActivity paramModifyPhoneNumActivity)
  {
    this.activity = paramModifyPhoneNumActivity;
  }

  PhoneNumSubmitListener(ModifyPhoneNumActivity paramModifyPhoneNumActivity, byte paramByte)
  {
    this(paramModifyPhoneNumActivity);
  }

  @Override
  public final void onClick(View v)
  {
    if (this.activity.app.networkChecker.isConnected())
    {
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.loginVerifyCodeEdit.getWindowToken(), 0);
      String verifyCode = this.activity.getVerifyCode();
      if ((this.activity.getPhoneNumber().trim().length() == 0) || (this.activity.getPhoneNumber().length() == 0))
      {
        this.activity.showToast("手机号不能为空");
        return;
      }
      // This is reached only with a non-blank phone, so InputValidator.isValidPhone never sees
      // blank input here.
      if (!InputValidator.isValidPhone(this.activity.getPhoneNumber()))
      {
        this.activity.showToast("输入手机号码有误，请重新输入");
        return;
      }
      if ((verifyCode.trim().length() == 0) || (verifyCode.length() == 0))
      {
        this.activity.showToast("验证码不能为空");
        return;
      }
      // The code format rule lives in InputValidator.isValidVerifyCode; this listener only reports
      // a failure.
      if (!InputValidator.isValidVerifyCode(verifyCode))
      {
        this.activity.showToast("验证码为6位数字，请重新输入");
        return;
      }
      CommonUtils.showProgress(this.activity.context, this.activity.progressView);
      ModifyPhoneTask task = new ModifyPhoneTask(this.activity, this.activity.context);
      JSONObject json = new JSONObject();
      try
      {
        // The user id is read from the app object, while the device id is read from the activity.
        json.put("userid", this.activity.app.getUserId());
        json.put("deviceid", this.activity.deviceId);
        json.put("phoneno", this.activity.getPhoneNumber());
        json.put("verifycode", this.activity.getVerifyCode());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      Logger.log("ModifyPhonenum", json.toString());
      StringEntity entity;
      try
      {
        entity = new StringEntity(json.toString(), "UTF-8");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // If the entity cannot be built, the post is still sent, with a null entity.
        entity = null;
      }
      // The button is cleared before execute so a second tap cannot send a duplicate request; each
      // branch of ModifyPhoneTask.onPostExecute makes it clickable again.
      this.activity.loginPhoneButton.setClickable(false);
      String url = this.activity.urlHelper.buildUrl(ApiEndpoint.Modfphoneno);
      HttpPost post = new HttpPost(url);
      post.setEntity(entity);
      task.execute(new HttpRequest[] { new HttpRequest(post) });
      return;
    }
    this.activity.showNetworkDialog();
  }
}
