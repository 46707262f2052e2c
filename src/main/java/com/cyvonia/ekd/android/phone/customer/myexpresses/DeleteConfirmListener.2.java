package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.DeleteOrderRequest;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

/**
 * 删除确认按钮
 */
final class DeleteConfirmListener implements View.OnClickListener
{
	final WaybillItemLongClickListener listener;
	private final int position;

    /**
     * 建构一个新的删除确认按钮
     */
    DeleteConfirmListener(WaybillItemLongClickListener listener, int position)
    {
    	this.listener = listener;
    	this.position = position;
    }

	@Override
	public final void onClick(View v)
	{
		new DeleteOrderRequest(
				this.listener.adapter.context, ((ExpressItem) this.listener.adapter.items.get(this.position)).getId().toString());
    	this.listener.adapter.deleteDialog.hide();
	}
}
