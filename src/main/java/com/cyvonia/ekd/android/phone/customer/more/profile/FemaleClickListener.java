package com.cyvonia.ekd.android.phone.customer.more.profile;

import android.view.View;

final class FemaleClickListener implements View.OnClickListener {
	final SexChooser owner;

	FemaleClickListener(SexChooser paramSexChooser) {
		owner = paramSexChooser;
	}

	@Override
	public final void onClick(View paramView) {
		owner.saveSex(2);
	}
}
