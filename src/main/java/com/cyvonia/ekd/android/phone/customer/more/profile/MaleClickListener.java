package com.cyvonia.ekd.android.phone.customer.more.profile;

import android.view.View;

final class MaleClickListener implements View.OnClickListener {
	final SexChooser owner;

	MaleClickListener(SexChooser paramSexChooser) {
		owner = paramSexChooser;
	}

	@Override
	public final void onClick(View paramView) {
		owner.saveSex(1);
	}
}
