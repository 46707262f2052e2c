/*
 * Slides the tab indicator line to this listener's fixed tab and switches the pager to the
 * matching page.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class TabClickListener implements View.OnClickListener
{
	final WaybillInfoActivity activity;

	private int tabIndex = 0;

	public TabClickListener(final WaybillInfoActivity activity, final int tabIndex)
	{
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public final void onClick(final View v)
	{
		// 动画效果
		activity.tabAnimating = true;

		// The tabAnimating flag set just above tells TabPageChangeListener to skip its own
		// indicator animation until the pager reaches this tab.
		activity.tabIndex = tabIndex;

		final Animation animation = new TranslateAnimation(activity.tabWidth * activity.lastTabIndex, activity.tabWidth
				* activity.tabIndex, 0, 0);
		animation.setFillAfter(true);
		// The animation lasts 50 ms per tab crossed. With tabWidth 120, moving from tab 0 to tab 2
		// slides the line from 0 to 240 px in 100 ms.
		animation.setDuration(50 * Math.abs(activity.tabIndex - activity.lastTabIndex));

		activity.lastTabIndex = activity.tabIndex;

		activity.tabStatusLine.startAnimation(animation);

		activity.viewPager.setCurrentItem(tabIndex);
	}
}
