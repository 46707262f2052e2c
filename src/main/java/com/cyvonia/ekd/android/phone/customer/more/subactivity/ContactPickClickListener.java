/*
 * Launches the system pick action over phone-number entries so the user can choose a contact for
 * the address form. The chosen entry returns to NewAddressActivity's activity result under request
 * code 1.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class ContactPickClickListener
  implements View.OnClickListener
{
  final NewAddressActivity activity;

  ContactPickClickListener(NewAddressActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public final void onClick(View v) {
    Intent intent = new Intent("android.intent.action.PICK");
    intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
    // Request code 1 marks the contact pick; the region pick uses 2.
    this.activity.startActivityForResult(intent, 1);
    this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
  }
}
