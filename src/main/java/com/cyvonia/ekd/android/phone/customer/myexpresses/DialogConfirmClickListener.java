/*
 * Checks the freight typed into the dialog. If it parses and is at least 1, the value is posted as
 * a Float to the activity's upload handler; otherwise a "please enter a correct freight" toast is
 * shown.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

final class DialogConfirmClickListener implements View.OnClickListener
{
	final ChangeFreightClickListener owner;

	private final EditText freightEdit;

	DialogConfirmClickListener(final ChangeFreightClickListener owner, final EditText freightEdit)
	{
		this.owner = owner;
		this.freightEdit = freightEdit;
	}

	@Override
	public final void onClick(final View v)
	{
		// The dialog closes before the value is checked, so a rejected value has to be typed again
		// in a new dialog.
		owner.activity.freightDialog.dismiss();

		final String strFreight = freightEdit.getText().toString();

		try
		{
			final float freight = Float.parseFloat(strFreight);

			if (freight < 1.0f)
			{
				owner.activity.showToast("请输入正确的运费");
			}
			else
			{
				final Message msg = new Message();
				msg.obj = freight;
				owner.activity.freightUploadHandler.sendMessage(msg);
			}
		}
		catch (final Exception ex)
		{
			owner.activity.showToast("请输入正确的运费");
		}
	}
}
