/*
 * Validates ModifyPwdActivity's change-password form and, when every check passes, posts a JSON
 * body with user id, bound device id, old and new password to the Modfpwd endpoint through a
 * ChangePwdCallback task. Without a connection the network dialog is shown instead. Checks run in
 * a fixed order and stop at the first failure with one toast: old, new and confirm password
 * present, new and confirm equal, at least six characters, then CommonUtils.isValidPassword. The
 * progress image is shown just before the request starts.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

final class PwdSubmitClickListener
  implements View.OnClickListener
{
  final ModifyPwdActivity activity;

  private PwdSubmitClickListener(ModifyPwdActivity activity)
  {
    this.activity = activity;
  }

  PwdSubmitClickListener(ModifyPwdActivity activity, byte unused)
  {
    this(activity);
  }
  @Override
  public final void onClick(View v) {
    String oldpwd = null;
    String pwd = null;
    String confirmPwd = null;
    if (this.activity.ekdApp.networkChecker.isConnected()) {
      InputMethodManager imm = (InputMethodManager)this.activity.getSystemService("input_method");

      // The keyboard is closed on every connected attempt, whether or not validation passes.
      imm.hideSoftInputFromWindow(this.activity.newPwdEdit.getWindowToken(), 0);

      oldpwd = this.activity.getOldPassword();
      pwd = this.activity.getNewPassword();
      confirmPwd = this.activity.getConfirmPassword();
      // A field counts as empty when trimming leaves nothing, so a field of only spaces is
      // rejected like an empty one.
      if ((oldpwd.trim().length() == 0) || (oldpwd.length() == 0))
        ModifyPwdActivity.showToast(this.activity, "原密码不能为空");
      else if ((pwd.trim().length() == 0) || (pwd.length() == 0))
        ModifyPwdActivity.showToast(this.activity, "密码不能为空");
      else if ((confirmPwd.trim().length() == 0) || (confirmPwd.length() == 0))
        ModifyPwdActivity.showToast(this.activity, "确认密码输入不能为空");
      else if (!pwd.trim().equals(confirmPwd.trim())) {
        // Equality and length use trimmed text: " abc123" and "abc123 " match and count as six
        // characters.
        ModifyPwdActivity.showToast(this.activity, "密码输入不一致");
      } else if (pwd.trim().length() < 6) {
        ModifyPwdActivity.showToast(this.activity, "密码长度不小于6个字符");
      } else if (!CommonUtils.isValidPassword(pwd.trim())) {
        ModifyPwdActivity.showToast(this.activity, "密码错误,请输入正确的密码");
      } else {
        // From here the request is committed; the progress image stays visible until other code
        // hides it.
        CommonUtils.showProgress(this.activity.context, this.activity.progressImage);
        Context context = this.activity.context;
        ChangePwdCallback callback = new ChangePwdCallback(this.activity, context);
        JSONObject json = new JSONObject();
        try {
          // The body uses the raw getter values, not the trimmed ones checked above, so "abc123 "
          // passes the length check yet is sent with its trailing space.
          json.put("userid", this.activity.ekdApp.getUserId());
          json.put("deviceid", this.activity.ekdApp.getBindDeviceId());
          json.put("oldpwd", this.activity.getOldPassword());
          json.put("pwd", this.activity.getNewPassword());
        } catch (Exception e) {
          // A failed put is only logged; the request still goes out with the fields already added.
          e.printStackTrace();
        }
        StringEntity entity;
        try {
          // The body is UTF-8 encoded; if the entity cannot be created it stays null and the post
          // is sent without one.
          entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception e) {
          e.printStackTrace();
          entity = null;
        }
        HttpPost post = new HttpPost(this.activity.requestHelper.buildUrl(ApiEndpoint.Modfpwd));
        post.setEntity(entity);
        // The callback task receives a one-element request array holding the post.
        callback.execute(new HttpRequest[] { new HttpRequest(post) });
      }
    }
    else
    {
      ModifyPwdActivity.showNetworkDialog(this.activity);
    }
  }
}
