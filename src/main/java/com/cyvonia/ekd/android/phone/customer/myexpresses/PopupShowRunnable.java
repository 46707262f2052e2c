package com.cyvonia.ekd.android.phone.customer.myexpresses;

/**
 * This shows the pop-up for the tapped index once the delay posted by CourierOverlay.onTap has
 * passed.
 */
final class PopupShowRunnable implements Runnable {

	/**
	 * Refers back to the containing CourierOverlay so we can access its fields.
	 */
	final CourierOverlay overlay;
	
	private final int index;
	
	PopupShowRunnable(CourierOverlay overlay, int index) {
		this.overlay = overlay;
		this.index = index;
	}
	
	@Override
	public final void run() {
		this.overlay.showPopup(this.index);
	}
}
