package com.cyvonia.ekd.android.phone.customer.activity;

import android.view.View;

final class RegisterNextClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	
	private RegisterNextClickListener(RegisterActivity loginbindactivity) {
		activity = loginbindactivity;
	}

	RegisterNextClickListener(RegisterActivity loginbindactivity, byte b) {
		this(loginbindactivity);
	}

	public final void onClick(View v) {
		activity.tologin();
	}
}
