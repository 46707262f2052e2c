package com.cyvonia.ekd.android.phone.customer.util;

import android.view.View;

final class DismissListener implements View.OnClickListener {
	
	final GreenTitleDialog dialog;
	
	DismissListener(GreenTitleDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
