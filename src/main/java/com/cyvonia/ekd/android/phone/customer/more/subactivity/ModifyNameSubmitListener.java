/*
 * Click handler for the name save button. With a connection, it hides the keyboard, rejects a
 * blank name, shows progress and posts device id, user id and name as JSON to the SetUserInfo
 * endpoint through a ModifyNameTask. The save button stays unclickable until that task's
 * onPostExecute restores it. Without a connection, only the network dialog is shown.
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
  public final void onClick(View v)
  {
    if (this.activity.app.networkChecker.isConnected())
    {
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.nameInput.getWindowToken(), 0);
      String name = this.activity.nameInput.getText().toString();
      // A name of only spaces, e.g. "  ", trims to length 0 and is rejected here, before any
      // progress view or request exists.
      if ((name.trim().length() == 0) || (name.length() == 0))
      {
        this.activity.showToast("名称不能为空");
        return;
      }
      CommonUtils.showProgress(this.activity.context, this.activity.progressView);
      ModifyNameTask task = new ModifyNameTask(this.activity, this.activity.context, name);
      JSONObject json = new JSONObject();
      // A failing put is only printed, and the request is still sent with whatever keys were
      // added.
      try
      {
        json.put("deviceid", this.activity.deviceId);
        json.put("userid", this.activity.userId);
        // The body takes its name from getName(), while the task receives the text read above and
        // stores it locally on success.
        json.put("username", this.activity.getName());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      Logger.log("ModifyName", json.toString());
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
      // The button is cleared before execute so a second tap cannot start a parallel request;
      // ModifyNameTask.onPostExecute sets it clickable again.
      this.activity.saveButton.setClickable(false);
      String url = this.activity.urlHelper.buildUrl(ApiEndpoint.SetUserInfo);
      HttpPost post = new HttpPost(url);
      post.setEntity(entity);
      task.execute(new HttpRequest[] { new HttpRequest(post) });
      return;
    }
    this.activity.showNetworkDialog();
  }
}
