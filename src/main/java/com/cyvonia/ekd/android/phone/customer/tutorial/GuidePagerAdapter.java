/*
 * Feeds a fixed list of prebuilt page views to a ViewPager. instantiateItem attaches the stored
 * view and returns that same view as the page key, isViewFromObject matches keys by identity, and
 * destroyItem detaches the view again, so pages are reused rather than rebuilt.
 */
package com.cyvonia.ekd.android.phone.customer.tutorial;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class GuidePagerAdapter extends PagerAdapter {

	private List pages;
	private Activity activity;

	public GuidePagerAdapter(List pages, Activity activity) {
		this.pages = pages;
		this.activity = activity;
	}

	@Override
	public final void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) pages.get(position));
	}

	@Override
	public final void finishUpdate(View container) {
	}

	@Override
	public final int getCount() {
		// A null list is treated as zero pages.
		return this.pages != null ? this.pages.size() : 0;
	}

	/**
	 * 向集合中增加一个页面
	 */
	@Override
	public final Object instantiateItem(View collection, int position) {
		((ViewPager) collection).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public final Parcelable saveState() {
		// Returning null means the pager saves no adapter state, and restoreState ignores whatever
		// it is given.
		return null;
	}

	@Override
	public final void startUpdate(View container) {
	}
}
