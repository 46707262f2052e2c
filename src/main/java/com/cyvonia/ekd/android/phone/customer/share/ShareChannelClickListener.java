/*
 * Click handler for one share option; each instance keeps the channel and scene given at
 * construction and passes both to the activity's share method on every click.
 */
package com.cyvonia.ekd.android.phone.customer.share;

import android.view.View;

/**
 * 分享渠道点击事件监听器
 */
final class ShareChannelClickListener implements View.OnClickListener {

	final ShareActivity activity;
	private final String channel;
	private final int scene;

	ShareChannelClickListener(ShareActivity activity, String channel, int scene) {
		this.activity = activity;
		this.channel = channel;
		this.scene = scene;
	}

	@Override
	public final void onClick(View v) {
		activity.shareToWeChat(channel, scene);
	}
}
