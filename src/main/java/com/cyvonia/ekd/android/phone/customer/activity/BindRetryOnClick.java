/*
 * Retry button for the bind failure dialog: it reaches the activity through the owning task and
 * posts message 1, then message 3, to its handler.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.DialogInterface;

final class BindRetryOnClick implements DialogInterface.OnClickListener{
	BindRetryOnClick(BindResponseTask bindResponseTask) {
		this.parent=bindResponseTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.handler.sendEmptyMessage(1);
		parent.activity.handler.sendEmptyMessage(3);
	}
	private final BindResponseTask parent;
}
