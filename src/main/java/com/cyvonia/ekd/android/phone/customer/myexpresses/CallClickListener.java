/*
 * Places a phone call to the courier of the tapped row, using the row index the adapter stored in
 * the button's tag.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

final class CallClickListener
implements android.view.View.OnClickListener
{
	final UncollectedListAdapter owner;
	CallClickListener(UncollectedListAdapter uncollectedAdapter)
	{
		owner = uncollectedAdapter;
	}
	public void onClick(View view)
	{
		// The tag holds the Integer index set during binding, so toString followed by parseInt
		// recovers it.
		int position = Integer.parseInt(view.getTag().toString());
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse((new StringBuilder("tel:")).append(((ExpressItem)owner.items.get(position)).getCourierPhone()).toString()));
		owner.context.startActivity(intent);
	}
}
