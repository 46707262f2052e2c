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
import com.cyvonia.ekd.android.phone.customer.util.Logger;

final class ModifyNameSubmitListener
  implements View.OnClickListener
{
  final ModifyNameActivity activity;

  private ModifyNameSubmitListener(ModifyNameActivity paramModifyNameActivity)
  {
    this.activity = paramModifyNameActivity;
  }

  ModifyNameSubmitListener(ModifyNameActivity paramModifyNameActivity, byte paramByte)
  {
    this(paramModifyNameActivity);
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.activity.app.networkChecker.isConnected())
    {
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.nameInput.getWindowToken(), 0);
      String str1 = this.activity.nameInput.getText().toString();
      if ((str1.trim().length() == 0) || (str1.length() == 0))
      {
        ModifyNameActivity.showMessage(this.activity, "密码不能为空");
        return;
      }
      CommonUtils.showProgress(this.activity.context, this.activity.progressView);
      ModifyNameActivity localModifyNameActivity = this.activity;
      Context localContext = this.activity.context;
      HashMap localHashMap = this.activity.releasables;
      ModifyNameTask localModifyNameTask = new ModifyNameTask(localModifyNameActivity, localContext, str1);
      JSONObject localJSONObject = new JSONObject();
      try
      {
        localJSONObject.put("deviceid", this.activity.deviceId);
        localJSONObject.put("userid", this.activity.userId);
        localJSONObject.put("username", this.activity.getName());
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
      Logger.log("ModifyName", localJSONObject.toString());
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
      this.activity.saveButton.setClickable(false);
      String str3 = this.activity.urlHelper.getUrl(ApiEndpoint.SetUserInfo);
      HttpPost localHttpPost = new HttpPost(str3);
      localHttpPost.setEntity(localStringEntity);
      localModifyNameTask.execute(new HttpRequest[] { new HttpRequest(localHttpPost) });
      return;
    }
    ModifyNameActivity.showNoNetworkDialog(this.activity);
  }
}
