/*
 * Long-press handler for a followed row. It builds a new confirmation dialog and stores it in
 * adapter.confirmDialog, so the confirm listener can hide it later. The dialog's confirm action is
 * wired to CancelAttendConfirmListener for the same position.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;

final class CancelAttendLongClickListener implements View.OnLongClickListener {
	 
	 CancelAttendLongClickListener(AttentedExpressAdapter attentedAdapter, int index) {
	     adapter = attentedAdapter;
	     position = index;
	 }
	
	 @Override
	 public final boolean onLongClick(View view) {
		 // When the list is empty, no dialog is shown.
		 if(adapter.items.size() > 0)
	     {
			 adapter.confirmDialog = new GreenTitleDialog(adapter.context);
			 adapter.confirmDialog.setTitleText("取消关注");
			 adapter.confirmDialog.setMessage("取消关注此条运单？");
			 adapter.confirmDialog.setConfirmListener(new CancelAttendConfirmListener(this, position));
			 adapter.confirmDialog.display();
	     }
	     // Returning true marks the long press as consumed, even when no dialog was shown.
	     return true;
	 }

	 final AttentedExpressAdapter adapter;
	 private final int position;
}
