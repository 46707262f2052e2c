package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.DeleteOrderRequest;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

	//确认删除
	final class DeleteConfirmListener implements View.OnClickListener {

		final TransitItemLongClickListener longClickListener;
		private final int position;

		DeleteConfirmListener(TransitItemLongClickListener longClickListener, int position) {
			this.longClickListener = longClickListener;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			new DeleteOrderRequest(longClickListener.adapter.context,
					((ExpressItem)longClickListener.adapter.items.get(position)).getOrderId().toString());
			longClickListener.adapter.deleteDialog.hide();
		}

	}
