/*
 * Confirm-button handler for the delete dialog that the list long-click listeners open. It is
 * built from either a TransitItemLongClickListener or a WaybillItemLongClickListener plus a row
 * position. On click it reads the order id of the item at that position from the owning listener's
 * adapter, constructs a DeleteOrderRequest with that adapter's context, and then hides the
 * adapter's deleteDialog.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.DeleteOrderRequest;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

	//确认删除
	/**
	 * 删除确认按钮
	 */
	final class DeleteConfirmListener implements View.OnClickListener {

		final TransitItemLongClickListener longClickListener;
		final WaybillItemLongClickListener listener;
		private final int position;

		DeleteConfirmListener(TransitItemLongClickListener longClickListener, int position) {
			this.longClickListener = longClickListener;
			this.listener = null;
			this.position = position;
		}

	    /**
	     * 建构一个新的删除确认按钮
	     */
		DeleteConfirmListener(WaybillItemLongClickListener listener, int position) {
			this.longClickListener = null;
			this.listener = listener;
			this.position = position;
		}

		@Override
		public final void onClick(View view) {
			// Each constructor sets exactly one of the two listener fields, so a null listener
			// means the object came from the transit constructor.
			if (listener == null) {
				new DeleteOrderRequest(longClickListener.adapter.context,
						((ExpressItem)longClickListener.adapter.items.get(position)).getOrderId().toString());
				longClickListener.adapter.deleteDialog.hide();
			} else {
				new DeleteOrderRequest(
						this.listener.adapter.context, ((ExpressItem) this.listener.adapter.items.get(this.position)).getOrderId().toString());
				this.listener.adapter.deleteDialog.hide();
			}
		}

	}
