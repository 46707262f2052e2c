/*
 * Click listener that dismisses the dialog it was built with; GreenTitleDialog attaches it to its
 * cancel button.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {
	
	final Dialog dialog;
	
	DismissListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
