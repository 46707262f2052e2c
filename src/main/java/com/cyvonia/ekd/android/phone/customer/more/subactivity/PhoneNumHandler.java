/*
 * Main-thread Handler that applies UI changes for ModifyPhoneNumActivity on behalf of other
 * threads and tasks. VerifyCountdownRunnable sends codes 0 and 1, VerifyCodeTask sends 2 or 3,
 * ModifyPhoneTask sends 3, and ModifyPhoneRetryListener sends 1 and 3.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;

final class PhoneNumHandler extends Handler
{
  final ModifyPhoneNumActivity activity;

  private PhoneNumHandler(ModifyPhoneNumActivity paramModifyPhoneNumActivity)
  {
    super();
    this.activity = paramModifyPhoneNumActivity;
  }

  PhoneNumHandler(ModifyPhoneNumActivity paramModifyPhoneNumActivity, byte paramByte)
  {
    this(paramModifyPhoneNumActivity);
  }

  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // 0: countdown tick, 1: countdown over, 2: hide progress, 3: hide progress and re-enable buttons
    switch (msg.what)
    {
    case 0:
    {
      // msg.obj is the seconds-left label built by VerifyCountdownRunnable, and the button stays
      // disabled on every tick.
      this.activity.setGetVerifyCodeEnabled(false);
      this.activity.setVerifyCodeButtonText((String)msg.obj);
      // Horizontal padding is reapplied on each tick; vertical padding is set to zero.
      int padding = DisplayUtil.getPadding(this.activity.context);
      this.activity.getVerifyCodeButton.setPadding(padding, 0, padding, 0);
      break;
    }
    case 1:
      this.activity.getVerifyCodeButton.setBackgroundResource(R.drawable.btn_get_verifycode_x);
      this.activity.setVerifyCodeButtonText("获取验证码");
      // Setting this flag true also ends a countdown loop that is still running, because
      // VerifyCountdownRunnable checks it on each pass.
      this.activity.verifyCodeEnabled = true;
      this.activity.getVerifyCodeButton.setClickable(true);
      break;
    case 2:
      CommonUtils.hideView(this.activity.progressView);
      break;
    // Unlike code 2, this also re-enables the submit and get-code buttons; it is sent when a
    // request ends without a countdown starting.
    case 3:
      CommonUtils.hideView(this.activity.progressView);
      this.activity.setSubmitEnabled(true);
      this.activity.setGetVerifyCodeEnabled(true);
      break;
    default:
      break;
    }
  }
}
