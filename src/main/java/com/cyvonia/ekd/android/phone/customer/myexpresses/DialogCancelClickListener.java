/*
 * Closes the freight dialog last stored on the activity and discards whatever value was typed into
 * it.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener
{
	final ChangeFreightClickListener owner;

	DialogCancelClickListener(final ChangeFreightClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v)
	{
		owner.activity.freightDialog.dismiss();
	}
}
