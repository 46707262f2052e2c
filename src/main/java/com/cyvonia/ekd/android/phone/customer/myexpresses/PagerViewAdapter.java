/*
 * Serves a fixed list of prebuilt views as the pages of the waybill screen's ViewPager, with each
 * view used as its own page key.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class PagerViewAdapter extends PagerAdapter
{
	final WaybillInfoActivity activity;

	// 界面列表
	public List views;

	public PagerViewAdapter(final WaybillInfoActivity activity, final List<View> views)
	{
		this.activity = activity;

		this.views = views;
	}

	@Override
	public final void destroyItem(final View container, final int position, final Object object)
	{
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public final void finishUpdate(final View container)
	{
	}

	@Override
	public final int getCount()
	{
		// The page count follows the list size. If the list changes, notifyDataSetChanged is
		// needed before the pager sees it.
		return views.size();
	}

	@Override
	public final Object instantiateItem(final View container, final int position)
	{
		((ViewPager) container).addView((View) views.get(position), 0);
		// The view is added at index 0 and returned itself, which is what lets isViewFromObject
		// match pages by identity.
		return views.get(position);
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object object)
	{
		return view == object;
	}

	@Override
	public final void restoreState(final Parcelable state, final ClassLoader loader)
	{
	}

	@Override
	public final Parcelable saveState()
	{
		// No state is saved, so the pager has nothing to restore after recreation.
		return null;
	}

	@Override
	public final void startUpdate(final View container)
	{
	}
}
