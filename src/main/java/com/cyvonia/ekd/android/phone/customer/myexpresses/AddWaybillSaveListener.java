/*
 * Handles a click on the add-waybill page by hiding the soft keyboard, finishing
 * AddWaybillActivity and playing a slide-right exit animation; it keeps only the activity passed
 * to its constructor.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

/**
 * "我的运单 添加运单" click listener that hides the keyboard and closes the page.
 */
final class AddWaybillSaveListener implements View.OnClickListener
{
	final AddWaybillActivity activity;

    private AddWaybillSaveListener(AddWaybillActivity activity)
    {
    	this.activity = activity;
    }

    AddWaybillSaveListener(AddWaybillActivity activity, byte ignored)
    {
    	this(activity);
    }

    @Override
	public final void onClick(View v)
	{
    	activity.hideKeyboard();
		activity.finish();
		// Android applies this animation only when it is called right after finish(), so it must
		// stay after that call.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
