package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Context;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.DeleteOrderRequest;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

import java.util.List;

	//确认删除
	/**
	 * 删除确认按钮（在途和已完成列表）
	 */
	final class DeleteConfirmListener implements View.OnClickListener {

		private final Context context;
		private final List items;
		private final GreenTitleDialog deleteDialog;
		private final int position;

		DeleteConfirmListener(TransitItemLongClickListener longClickListener, int position) {
			this.context = longClickListener.adapter.context;
			this.items = longClickListener.adapter.items;
			this.deleteDialog = longClickListener.adapter.deleteDialog;
			this.position = position;
		}

	    /**
	     * 建构一个新的删除确认按钮
	     */
		DeleteConfirmListener(WaybillItemLongClickListener listener, int position) {
			this.context = listener.adapter.context;
			this.items = listener.adapter.items;
			this.deleteDialog = listener.adapter.deleteDialog;
			this.position = position;
		}

		@Override
		public final void onClick(View view) {
			new DeleteOrderRequest(context,
					((ExpressItem)items.get(position)).getOrderId().toString());
			deleteDialog.hide();
		}

	}
