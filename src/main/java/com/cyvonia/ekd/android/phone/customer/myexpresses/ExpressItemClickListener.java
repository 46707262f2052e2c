/*
 * Runs when a revoke is confirmed in the delete dialog. It builds a DeleteOrderRequest with the
 * adapter's context and the order id of the item at the stored position, then hides the adapter's
 * delete dialog.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.DeleteOrderRequest;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

/**
 * <h3>功能说明:</h3>
 * <p>
 * 点选事件监听器<br/>
 * 确认撤单时发出撤单请求并关闭对话框
 * </p>
 */
final class ExpressItemClickListener implements OnClickListener {
	final RevokedItemLongClickListener owner;

	/**
	 * Fixed at construction, so it names the item this listener was created for.
	 */
	private final int position;

	/**
	 * 构造方法
	 */
	ExpressItemClickListener(RevokedItemLongClickListener longClickListener, int position) {
		owner = longClickListener;

		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		new DeleteOrderRequest(owner.adapter.context, ((ExpressItem) owner.adapter.items
				.get(position)).getOrderId().toString());

		owner.adapter.deleteDialog.hide();
	}
}
