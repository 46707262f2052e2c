/*
 * Forwards a click on its view to AboutActivity.checkVersion for the activity it was built with.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

/**
 * 执行检查版本更新点击事件监听器
 */
final class AboutClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AboutActivity.checkVersion(activity);
	}
}
