/*
 * Reads the freight from the activity's inline field and posts it for upload, using the same check
 * as the dialog path. The keyboard is closed first.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class FreightInputClickListener implements View.OnClickListener
{
	final WaybillInfoActivity activity;

	private FreightInputClickListener(final WaybillInfoActivity activity)
	{
		this.activity = activity;
	}

	// Package-visible constructor; the byte argument is ignored
	FreightInputClickListener(final WaybillInfoActivity activity, final byte marker)
	{
		this(activity);
	}

	@Override
	public final void onClick(final View v)
	{
		// 关闭键盘
		CommonUtils.hideKeyboard(activity.getApplicationContext(), activity.freightEdit);

		final String strFreight = activity.freightEdit.getText().toString();

		try
		{
			// Empty or non-numeric text throws and ends up in the catch. "0.5" parses but is below
			// 1, so it is rejected, while "12" is posted.
			final float freight = Float.parseFloat(strFreight);

			if (freight < 1.0f)
			{
				activity.showToast("请输入正确的运费");
			}
			else
			{
				final Message msg = new Message();
				// The value is boxed as a Float, which FreightUploadHandler casts back.
				msg.obj = freight;
				activity.freightUploadHandler.sendMessage(msg);
			}
		}
		catch (final Exception ex)
		{
			activity.showToast("请输入正确的运费");
		}
	}
}
