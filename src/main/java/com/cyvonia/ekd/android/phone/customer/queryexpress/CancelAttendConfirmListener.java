/*
 * Confirm action of the cancel-follow dialog. It sends a DeleteAttendRequest for the item at the
 * captured position, routing the result to the adapter's deleteHandler, then hides the dialog.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.view.View;

final class CancelAttendConfirmListener implements View.OnClickListener {
	CancelAttendConfirmListener(CancelAttendLongClickListener listener, int index) {
	    longClickListener = listener;
	    position = index;
	}
	
	 @Override
	 public final void onClick(View view) {
		// The position is resolved against the adapter's current items at click time, so it
		// targets whatever item sits at that index then.
		new DeleteAttendRequest(longClickListener.adapter.context, 
					((ExpressItem)longClickListener.adapter.items.get((position))).getWaybillNo(),
					((ExpressItem)longClickListener.adapter.items.get((position))).getBrandCode(),
					longClickListener.adapter.deleteHandler).send();
		longClickListener.adapter.confirmDialog.hide();
	 }
	 
	 final CancelAttendLongClickListener longClickListener;
	 private final int position;
}
