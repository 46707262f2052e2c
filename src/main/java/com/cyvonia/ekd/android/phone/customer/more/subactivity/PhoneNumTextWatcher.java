package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneNumTextWatcher
  implements TextWatcher
{
  final ModifyPhoneNumActivity activity;

  private PhoneNumTextWatcher(ModifyPhoneNumActivity paramModifyPhoneNumActivity)
  {
    this.activity = paramModifyPhoneNumActivity;
  }

  PhoneNumTextWatcher(ModifyPhoneNumActivity paramModifyPhoneNumActivity, byte paramByte)
  {
    this(paramModifyPhoneNumActivity);
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    String str1 = this.activity.loginPhoneEdit.getText().toString();
    String str2 = this.activity.registerVerifyCodeEdit.getText().toString();
    if ((str1.trim().length() != 0) && (str2.trim().length() != 0))
    {
      this.activity.setSubmitEnabled(true);
      if (this.activity.verifyCodeEnabled)
        this.activity.setGetVerifyCodeEnabled(true);
      else
        this.activity.setGetVerifyCodeEnabled(false);
      // phone numbers must start with 1
      if ((str1.length() == 1) && (!"1".equals(str1.substring(0, 1))))
        this.activity.showToast("输入手机号码有误，请重新输入");
    }
    else
    {
      this.activity.setSubmitEnabled(false);
      if (str1.trim().length() == 0)
        this.activity.setGetVerifyCodeEnabled(false);
      else if (this.activity.verifyCodeEnabled)
        this.activity.setGetVerifyCodeEnabled(true);
      else
        this.activity.setGetVerifyCodeEnabled(false);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
