/*
 * Restarts location and search from the locate button. A click shows progress, makes the locate
 * button unclickable, starts the activity's locator and clears its initialized flag.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.view.View;

final class ResetSearchClickListener implements View.OnClickListener
{

	private ResetSearchClickListener(final LimitedSearchNearbyActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Ignores its byte argument and delegates to the private constructor.
	 */
	ResetSearchClickListener(final LimitedSearchNearbyActivity activity, byte unused)
	{
		this(activity);
	}

	@Override
	public final void onClick(View v)
	{
		/**
		 * reset定位 & 搜索
		 */
		this.activity.showProgress();
		// 禁用定位按钮
		this.activity.locButton.setClickable(false);
		// The locate button is disabled above before locating starts, so repeated taps cannot
		// start it again meanwhile.
		this.activity.locator.startLocating();
		this.activity.initialized = false;
	}

	final LimitedSearchNearbyActivity activity;

}
