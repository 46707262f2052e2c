/*
 * Click listener for the share screen's back image that closes it through ShareActivity.close with
 * the slide animation.
 */
package com.cyvonia.ekd.android.phone.customer.share;

import android.view.View;

final class ShareBackListener implements View.OnClickListener {

	final ShareActivity activity;

	ShareBackListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.close();
	}
}
