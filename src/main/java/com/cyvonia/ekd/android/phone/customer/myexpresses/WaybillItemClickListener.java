/*
 * Opens WaybillInfoActivity for the completed waybill at the bound row position. The intent
 * carries action "completed_list", the ExpressItem itself as a Serializable extra and an
 * isRatingAvailable flag derived from the item's rate state. It is started for request code 2.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

import java.io.Serializable;

/**
 * "我的运单 已完成运单" Click Listener of items.
 */
final class WaybillItemClickListener implements View.OnClickListener
{
	final WaybillListAdapter adapter;
	/**
	 * Fixed when getView binds the row; adapter.items is looked up with it at click time, not at
	 * bind time.
	 */
	private final int position;

    WaybillItemClickListener(WaybillListAdapter adapter, int position)
    {
    	this.adapter = adapter;
    	this.position = position;
    }

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(this.adapter.context, WaybillInfoActivity.class);
		intent.setAction("completed_list");
		
		// Rate state 1 gives false, 2 and 3 give true, and any other value leaves the extra unset.
		switch (((ExpressItem) this.adapter.items.get(this.position)).getRateState()) {
			case 1:  //已评论
				intent.putExtra("isRatingAvailable", false);
				break;
			case 2:  //未评论
				intent.putExtra("isRatingAvailable", true);
				break;
			case 3:  //无法评论
				intent.putExtra("isRatingAvailable", true);
				break;
		}
		// The item object must implement Serializable, or this cast throws ClassCastException.
		intent.putExtra("data", (Serializable) this.adapter.items.get(this.position));
		if (this.adapter.hostActivity != null)
			this.adapter.hostActivity.startActivityForResult(intent, 2);
		((EKDActivity) this.adapter.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
