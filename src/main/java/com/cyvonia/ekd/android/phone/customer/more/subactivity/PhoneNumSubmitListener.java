package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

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
  public final void onClick(View paramView)
  {
    if (this.activity.app.networkChecker.isConnected())
    {
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.loginVerifyCodeEdit.getWindowToken(), 0);
      String str1 = this.activity.getVerifyCode();
      if ((this.activity.getPhoneNumber().trim().length() == 0) || (this.activity.getPhoneNumber().length() == 0))
      {
        ModifyPhoneNumActivity.showMessage(this.activity, "手机号不能为空");
        return;
      }
      if (!InputValidator.isValidPhone(this.activity.getPhoneNumber()))
      {
        ModifyPhoneNumActivity.showMessage(this.activity, "输入手机号码有误，请重新输入");
        return;
      }
      if ((str1.trim().length() == 0) || (str1.length() == 0))
      {
        ModifyPhoneNumActivity.showMessage(this.activity, "验证码不能为空");
        return;
      }
      if (!InputValidator.isValidVerifyCode(str1))
      {
        ModifyPhoneNumActivity.showMessage(this.activity, "验证码为6位数字，请重新输入");
        return;
      }
      CommonUtils.showProgress(this.activity.context, this.activity.progressView);
      ModifyPhoneNumActivity localModifyPhoneNumActivity = this.activity;
      Context localContext = this.activity.context;
      HashMap localHashMap = this.activity.releasables;
      ModifyPhoneTask localModifyPhoneTask = new ModifyPhoneTask(localModifyPhoneNumActivity, localContext);
      JSONObject localJSONObject = new JSONObject();
      try
      {
        localJSONObject.put("userid", this.activity.app.getUserId());
        localJSONObject.put("deviceid", this.activity.deviceId);
        localJSONObject.put("phoneno", this.activity.getPhoneNumber());
        localJSONObject.put("verifycode", this.activity.getVerifyCode());
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
      Logger.log("ModifyPhonenum", localJSONObject.toString());
      StringEntity localStringEntity;
      try
      {
        String str2 = localJSONObject.toString();
        localStringEntity = new StringEntity(str2, "UTF-8");
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
        localStringEntity = null;
      }
      this.activity.loginPhoneButton.setClickable(false);
      String str3 = this.activity.urlHelper.getUrl(ApiEndpoint.Modfphoneno);
      HttpPost localHttpPost = new HttpPost(str3);
      localHttpPost.setEntity(localStringEntity);
      localModifyPhoneTask.execute(new HttpRequest[] { new HttpRequest(localHttpPost) });
      return;
    }
    ModifyPhoneNumActivity.showNoNetworkDialog(this.activity);
  }
}
