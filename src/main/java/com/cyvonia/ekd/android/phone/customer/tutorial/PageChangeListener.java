package com.cyvonia.ekd.android.phone.customer.tutorial;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public final class PageChangeListener implements OnPageChangeListener
{
	final GuideActivity activity;

	public PageChangeListener(GuideActivity paramFirstpage)
	{
		this.activity = paramFirstpage;
	}

	@Override
	public final void onPageScrollStateChanged(int position)
	{
	}

	@Override
	public final void onPageScrolled(int pos, float arg1, int arg2)
	{
		this.activity.scrollPosition = pos;
	}

	@Override
	public final void onPageSelected(int pos)
	{
		this.activity.currentPage = pos;
	}
}
