/*
 * Closes the courier-track page on click, finishing CourierLocInfoActivity and sliding it out to
 * the right.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

/**
 * "我的运单 配送员轨迹信息" Click Listener of close.
 */
final class CourierLocCloseListener implements View.OnClickListener
{
	final CourierLocInfoActivity activity;

    /**
     * 建构一个新的 "我的运单 配送员轨迹信息" 关闭按钮点击监听器.
     */
    private CourierLocCloseListener(CourierLocInfoActivity activity)
    {
    	this.activity = activity;
    }

    CourierLocCloseListener(CourierLocInfoActivity activity, byte ignored)
    {
    	this(activity);
    }

	@Override
	public final void onClick(View v)
	{
		activity.finish();
		// Called right after finish() so the slide-right animation applies to this close.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
