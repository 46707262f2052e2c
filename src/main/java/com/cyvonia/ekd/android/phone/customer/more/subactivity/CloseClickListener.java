/*
 * Click handler that finishes a ModifyNameActivity with the push-right transition. The byte-taking
 * constructor only forwards to the private one and ignores the byte.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class CloseClickListener
  implements View.OnClickListener
{
  final ModifyNameActivity activity;

  private CloseClickListener(ModifyNameActivity paramModifyNameActivity)
  {
    this.activity = paramModifyNameActivity;
  }

  CloseClickListener(ModifyNameActivity paramModifyNameActivity, byte paramByte)
  {
    this(paramModifyNameActivity);
  }

  @Override
  public final void onClick(View v)
  {
    // finish() comes first so that overridePendingTransition applies these animations to the
    // closing transition.
    this.activity.finish();
    this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
  }
}
