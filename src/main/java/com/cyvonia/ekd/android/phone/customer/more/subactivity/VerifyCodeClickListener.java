package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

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
  public final void onClick(View paramView)
  {
    if (this.activity.isGetVerifyCodeEnabled())
    {
      if (this.activity.app.networkChecker.isConnected())
      {
        String str = this.activity.getPhoneNumber();
        if ((str.trim().equals("")) || (str.length() == 0) || (str == null))
        {
          ModifyPhoneNumActivity.showMessage(this.activity, "手机号不能为空");
          return;
        }
        if (!InputValidator.isValidPhone(str))
        {
          ModifyPhoneNumActivity.showMessage(this.activity, "输入手机号码有误，请重新输入");
          return;
        }
        if ((this.activity.app.getPhoneNumber() != null) && (str.equals(this.activity.app.getPhoneNumber())))
        {
          ModifyPhoneNumActivity.showMessage(this.activity, "更换手机号码与原号码一致，请修改");
          return;
        }
        this.activity.verifyCodeEnabled = false;
        CommonUtils.showProgress(this.activity.context, this.activity.progressView);
        this.activity.setGetVerifyCodeEnabled(false);
        this.activity.buttonText = str;
        ModifyPhoneNumActivity localModifyPhoneNumActivity = this.activity;
        Context localContext = this.activity.context;
        HashMap localHashMap = this.activity.releasables;
        VerifyCodeTask localVerifyCodeTask = new VerifyCodeTask(localModifyPhoneNumActivity, localContext);
        JSONObject localJSONObject = new JSONObject();
        try
        {
          localJSONObject.put("phoneno", str);
          localJSONObject.put("type", 2);
          localJSONObject.put("deviceid", this.activity.app.getDeviceId());
        }
        catch (Exception localException1)
        {
          localException1.printStackTrace();
        }
        Logger.log("GetVerifyCode", localJSONObject.toString());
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
        ServerConfig localServerConfig = this.activity.urlHelper;
        String str3 = ServerConfig.buildVerifyCodeUrl();
        HttpPost localHttpPost = new HttpPost(str3);
        localHttpPost.setEntity(localStringEntity);
        localVerifyCodeTask.execute(new HttpRequest[] { new HttpRequest(localHttpPost) });
        this.activity.setGetVerifyCodeEnabled(false);
        this.activity.setSubmitEnabled(false);
      }
      else
      {
        ModifyPhoneNumActivity.showNoNetworkDialog(this.activity);
      }
    }
  }
}
