package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

final class CallClickListener
implements android.view.View.OnClickListener
{
	final UncollectedListAdapter owner;
	CallClickListener(UncollectedListAdapter uncollectedlistadapter)
	{
		owner = uncollectedlistadapter;
	}
	public void onClick(View view)
	{
		int i = Integer.parseInt(view.getTag().toString());
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse((new StringBuilder("tel:")).append(((ExpressItem)owner.items.get(i)).getCourierPhone()).toString()));
		owner.context.startActivity(intent);
	}
}
