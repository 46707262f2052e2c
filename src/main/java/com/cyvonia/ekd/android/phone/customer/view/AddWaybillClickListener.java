/*
 * Opens AddWaybillActivity from the fragment's context when the title bar's add button is tapped,
 * then applies the push-left slide animation.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.myexpresses.AddWaybillActivity;

final class AddWaybillClickListener implements View.OnClickListener{
	final MyExpressesFragment owner;
	private AddWaybillClickListener(MyExpressesFragment owner){
		this.owner=owner;
	}
	AddWaybillClickListener(MyExpressesFragment owner, byte b){
		this(owner);
	}
	@Override
	public final void onClick(View view){
		 Intent intent = new Intent();
         intent.setClass(owner.context, AddWaybillActivity.class);
         owner.context.startActivity(intent);
         ((EKDActivity)owner.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
