/*
 * Keeps ModifyPwdActivity's submit control enabled only while the old, new and confirm password
 * fields all contain non-blank text, rechecking all three after every edit to a watched field.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.text.Editable;
import android.text.TextWatcher;

final class PwdTextWatcher
  implements TextWatcher
{
  final ModifyPwdActivity activity;
  private boolean enabled;

  public PwdTextWatcher(ModifyPwdActivity activity, boolean enabled) {
    this.activity = activity;
    this.enabled = enabled;
  }
  @Override
  public final void afterTextChanged(Editable s) {
    String repassword = this.activity.confirmPwdEdit.getText().toString();
    String password = this.activity.newPwdEdit.getText().toString();
    String oldpassword = this.activity.oldPwdEdit.getText().toString();
    // Example: old "x", new "  ", confirm "y" disables submit, because the new field is only
    // spaces.
    if ((password.trim().length() != 0) && (repassword.trim().length() != 0) && (oldpassword.trim().length() != 0))
      ModifyPwdActivity.setSubmitEnabled(this.activity, true);
    else
      ModifyPwdActivity.setSubmitEnabled(this.activity, false);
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
