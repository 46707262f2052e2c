/*
 * Keeps the tab indicator line in step with swipes between pages. It shares the tab index, offset
 * and animation flag with WaybillInfoActivity and TabClickListener, and leaves page selection to
 * the activity's tabOnClick.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class TabPageChangeListener implements OnPageChangeListener
{
	final WaybillInfoActivity activity;

	public TabPageChangeListener(final WaybillInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(final int state)
	{
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
	{
		// During a tap-driven animation, swipe callbacks only track the position. The flag clears
		// once the pager lands on the tapped tab.
		if (!activity.tabAnimating)
		{
			Animation animation = null;
			animation = new TranslateAnimation(activity.tabWidth * (activity.lastTabIndex + activity.tabOffset),
					activity.tabWidth * (position + positionOffset), 0, 0);
			animation.setFillAfter(true);

			// A zero offset means the pager is resting on a page, so no animation starts and
			// lastTabIndex and tabOffset keep their values. For example, with tabWidth 100, a move
			// from tab 0 to offset 0.5 slides the line from 0 to 50 px over 100 ms.
			if (positionOffset != 0)
			{
				animation.setDuration((long) (200 * positionOffset));
				activity.lastTabIndex = position;
				activity.tabOffset = positionOffset;
				activity.tabStatusLine.startAnimation(animation);
			}
		}
		else
		{
			activity.lastTabIndex = position;
			if (activity.lastTabIndex == activity.tabIndex)
			{
				activity.tabAnimating = false;
			}
		}
	}

	@Override
	public final void onPageSelected(final int position)
	{
		WaybillInfoActivity.tabOnClick(activity, position);
	}
}
