/*
 * Handler tied to CourierLocInfoActivity that shows a message's text as a toast when its what code
 * is 13715 and ignores every other code.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.os.Handler;
import android.os.Message;

final class CourierLocHandler extends Handler {

	/**
	 * Refers back to the containing CourierLocInfoActivity so we can access its
	 * fields.
	 */
	final CourierLocInfoActivity activity;

	private CourierLocHandler(CourierLocInfoActivity activity) {
		this.activity = activity;
	}	

	CourierLocHandler(CourierLocInfoActivity activity, byte ignored) {
		this(activity);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
			case 13715:			
				// msg.obj must be non-null for this case, since toString is called on it directly.
				CourierLocInfoActivity.showToast(activity, msg.obj.toString());
				break;		
		}
	}
	
}
