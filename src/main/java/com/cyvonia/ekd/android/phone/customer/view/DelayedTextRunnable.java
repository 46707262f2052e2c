/*
 * Runnable that, when run, asks the owning MapFragment to update the marker for the stored company
 * id, so posting it with a delay defers that update.
 */
package com.cyvonia.ekd.android.phone.customer.view;

/**
 * Runnable，延迟执行更换文本信息
 */
final class DelayedTextRunnable implements Runnable {
	final MapFragment owner;
	
	/**
	 * Company id handed to MapFragment.updateMarker on each run.
	 */
	private final String companyId;
	private final String markId;
	
	DelayedTextRunnable(MapFragment owner, String companyId, String markId) {
		this.owner = owner;
		this.companyId = companyId;
		this.markId = markId;
	}

	@Override
	public void run() {
		owner.updateMarker(companyId);
	}

}
