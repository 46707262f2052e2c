/*
 * Opens SelectExpressCompanyListActivity on click, passing the add-waybill page's current company
 * id and sliding the new page in from the right.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

/**
 * 处理 "快递公司选取" 按钮点击事件.
 */
final class ExpressCompanyPickListener implements View.OnClickListener
{
	final AddWaybillActivity activity;

    private ExpressCompanyPickListener(AddWaybillActivity activity)
    {
    	this.activity = activity;
    }

    ExpressCompanyPickListener(AddWaybillActivity activity, byte ignored)
    {
    	this(activity);
    }

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent();
    	intent.setClass(activity, SelectExpressCompanyListActivity.class);
    	intent.putExtra("nowSelected", activity.companyId);
    	// The chosen company returns to AddWaybillActivity.onActivityResult under request code 11;
    	// the animation call must follow the start.
    	activity.startActivityForResult(intent, 11);
    	activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
