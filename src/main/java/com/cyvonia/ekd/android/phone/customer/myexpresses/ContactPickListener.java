/*
 * Opens the system contact picker, limited to phone-number entries, and starts it for a result
 * from AddWaybillActivity.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * 处理 "通讯录选取手机号" 按钮点击事件.
 */
final class ContactPickListener implements View.OnClickListener
{
	final AddWaybillActivity activity;

    private ContactPickListener(AddWaybillActivity activity)
    {
    	this.activity = activity;
    }

    ContactPickListener(AddWaybillActivity activity, byte ignored)
    {
    	this(activity);
    }

    @Override
    public final void onClick(View v)
    {
      Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
      // The picked number comes back to the activity's onActivityResult tagged with request code
      // 13.
      activity.startActivityForResult(intent, 13);
    }
}
