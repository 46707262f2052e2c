/*
 * Tracks a timed tap pattern on the activity's shared menuPressCount and lastMenuPressTime, moving
 * the count through 0, 1, 2 and finally 3.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

/**
 * 彩蛋点击事件监听器
 */
final class AboutEasterEggListener implements View.OnClickListener {

	final AboutActivity activity;

	private AboutEasterEggListener(AboutActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte marker is ignored; this constructor only delegates to the private one.
	 */
	AboutEasterEggListener(AboutActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onClick(View v) {
		// 按点击次数和间隔时间判断是否触发彩蛋
		if (activity.menuPressCount == 0) {
			activity.menuPressCount++;
		} else if (activity.menuPressCount == 1) {
			long delta = System.currentTimeMillis() - activity.lastMenuPressTime;
			// The second tap must land strictly between 3 and 6 seconds after the first, e.g. 4500
			// ms advances to 2; otherwise the count becomes -1, which the next tap resets to 0.
			if (delta > 3000 && delta < 6000) {
				activity.menuPressCount++;
			} else {
				activity.menuPressCount = -1;
			}
		} else if (activity.menuPressCount == 2) {
			long delta = System.currentTimeMillis()
					- activity.lastMenuPressTime;
			if (delta < 1000) {
				activity.menuPressCount = 3;
			} else {
				activity.menuPressCount = -1;
			}
		} else {
			activity.menuPressCount = 0;
		}
		// Stamped after every branch, so each delta is measured from the previous tap.
		activity.lastMenuPressTime = System.currentTimeMillis();
	}
}
