/*
 * Mirrors ViewPager page events into GuideActivity's package-private fields. onPageSelected sets
 * currentPage, which onTouch checks before allowing the exit swipe, and onPageScrolled keeps
 * scrollPosition at the leftmost visible page.
 */
package com.cyvonia.ekd.android.phone.customer.tutorial;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public final class PageChangeListener implements OnPageChangeListener
{
	final GuideActivity activity;

	public PageChangeListener(GuideActivity guideActivity)
	{
		this.activity = guideActivity;
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels)
	{
		this.activity.scrollPosition = pos;
	}

	@Override
	public final void onPageSelected(int pos)
	{
		this.activity.currentPage = pos;
	}
}
