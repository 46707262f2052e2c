/*
 * TextWatcher that recomputes the submit and get-code button states after any edit, reading both
 * the phone and code fields instead of only the edited text. Submit is enabled only when both
 * fields are non-blank. The get-code button follows verifyCodeEnabled, except that a blank phone
 * disables it.
 */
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
  public final void afterTextChanged(Editable s)
  {
    String phoneStr = this.activity.loginPhoneEdit.getText().toString();
    String codeStr = this.activity.registerVerifyCodeEdit.getText().toString();
    if ((phoneStr.trim().length() != 0) && (codeStr.trim().length() != 0))
    {
      this.activity.setSubmitEnabled(true);
      if (this.activity.verifyCodeEnabled)
        this.activity.setGetVerifyCodeEnabled(true);
      else
        this.activity.setGetVerifyCodeEnabled(false);
      // phone numbers must start with 1
      if ((phoneStr.length() == 1) && (!"1".equals(phoneStr.substring(0, 1))))
        this.activity.showToast("输入手机号码有误，请重新输入");
    }
    else
    {
      // At least one field is blank here. For example, phone "138" with an empty code enables
      // get-code only if verifyCodeEnabled is true.
      this.activity.setSubmitEnabled(false);
      if (phoneStr.trim().length() == 0)
        this.activity.setGetVerifyCodeEnabled(false);
      else if (this.activity.verifyCodeEnabled)
        this.activity.setGetVerifyCodeEnabled(true);
      else
        this.activity.setGetVerifyCodeEnabled(false);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
