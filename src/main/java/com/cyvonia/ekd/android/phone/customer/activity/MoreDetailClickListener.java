/*
 * Opens MoreDetailInfoActivity with the title and content fixed at construction, passed as the
 * "title" and "content" extras. Each use therefore needs its own listener carrying its own text,
 * and the push-left animation pair runs on opening.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class MoreDetailClickListener implements View.OnClickListener {
	private String content;
	private String title;
	final DetailInfoActivity activity;

	public MoreDetailClickListener(DetailInfoActivity activity, String title, String content) {
		this.activity = activity;
		this.content = content;
		this.title = title;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, MoreDetailInfoActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
