/*
 * Saves male, code 1, through the owning SexChooser when the male row is tapped.
 */
package com.cyvonia.ekd.android.phone.customer.more.profile;

import android.view.View;

final class MaleClickListener implements View.OnClickListener {
	final SexChooser owner;

	MaleClickListener(SexChooser chooser) {
		owner = chooser;
	}

	@Override
	public final void onClick(View view) {
		owner.saveSex(1);
	}
}
