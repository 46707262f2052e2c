package com.cyvonia.ekd.android.phone.customer.view;

/**
 * Runnable，延迟执行更换文本信息
 */
final class DelayedTextRunnable implements Runnable {
	final MapFragment owner;
	
	private final String markId;
	private final String timeoutText;
	
	DelayedTextRunnable(MapFragment owner, String markId, String timeoutText) {
		this.owner = owner;
		this.markId = markId;
		this.timeoutText = timeoutText;
	}

	@Override
	public void run() {
		owner.updateMarker(markId);
	}

}
