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
  String newName;

  public ModifyNameTask(ModifyNameActivity paramModifyNameActivity, Context paramContext, String paramString)
  {
    super(paramContext, null, null);
    this.activity = paramModifyNameActivity;
    this.newName = paramString;
  }

  @Override
  protected final JSONObject requestInBackground(HttpRequest... paramArrayOfHttpRequest)
  {
    if (new NetworkChecker(this.context).isConnected())
      return paramArrayOfHttpRequest[0].execute();
    return HttpRequest.NO_NETWORK_RESPONSE;
  }

  @Override
  protected final void onResult(Object paramObject)
  {
    JSONObject localJSONObject = (JSONObject)paramObject;
    Logger.log("ModifyName", localJSONObject.toString());
    this.activity.saveButton.setClickable(true);
    if (isCancelled())
    {
      super.onResult(localJSONObject);
      this.activity.handler.sendEmptyMessage(3);
    }
    else
    {
      if (CommonUtils.isRetOk(localJSONObject))
      {
        this.activity.handler.sendEmptyMessage(3);
        this.activity.app.setName(this.newName);
        if (this.activity.fromBindActivity)
        {
          this.activity.app.setPhoneNumber(this.activity.phoneNumber);
          this.activity.app.setUserId(this.activity.userId);
          Toast.makeText(this.activity, "名称添加成功", 0).show();
          String str = this.activity.app.getName();
          if ((str == null) || ("".equals(str)))
            ModifyNameActivity.handleEmptyName(this.activity);
        }
        else
        {
          Toast.makeText(this.activity, "名称修改成功", 0).show();
        }
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
      }
      else
      {
        Message localMessage = new Message();
        localMessage.what = 3;
        this.activity.handler.sendMessage(localMessage);
        this.activity.dialogBuilder = new AlertDialog.Builder(this.context);
        this.activity.networkDialog = this.activity.dialogBuilder.setTitle(R.string.login_fail).setView(null).setMessage(CommonUtils.getErrorMessage(localJSONObject)).setPositiveButton(R.string.dialog_positive, new ModifyNameRetryListener(this)).show();
      }
      super.onResult(localJSONObject);
    }
  }
}
