/*
 * Click listener that delegates entirely to the register activity's tologin method; any navigation
 * happens there.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.view.View;

final class RegisterNextClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	
	private RegisterNextClickListener(RegisterActivity registeractivity) {
		activity = registeractivity;
	}

	RegisterNextClickListener(RegisterActivity registeractivity, byte b) {
		this(registeractivity);
	}

	public final void onClick(View v) {
		activity.tologin();
	}
}
