/*
 * Re-requests the current tab from offset 0 when either retry button is tapped, which also clears
 * paging.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener {
	final MyExpressesFragment owner;
	private RetryClickListener2(MyExpressesFragment owner){
		this.owner=owner;
	}
	RetryClickListener2(MyExpressesFragment owner, byte b){
		this(owner);
	}
   
	@Override
	public final void onClick(View view) {
		owner.requestData(owner.currentType, 0);
	};
}
