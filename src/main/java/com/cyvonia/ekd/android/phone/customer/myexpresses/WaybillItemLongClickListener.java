/*
 * On long press, shows a "delete this record" confirmation dialog. The dialog is stored in the
 * adapter's deleteDialog field, and a DeleteConfirmListener receives this listener and the row
 * position.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;

/**
 * "我的运单 已完成运单" LongClick Listener of items.
 */
final class WaybillItemLongClickListener implements View.OnLongClickListener
{
	final WaybillListAdapter adapter;
	private final int position;

    WaybillItemLongClickListener(WaybillListAdapter adapter, int position)
    {
    	this.adapter = adapter;
    	this.position = position;
    }

	@Override
	public final boolean onLongClick(View v)
	{
		//弹出对话框，确认删除该条运单
		
		if (adapter.items.size() > 0) {
			adapter.deleteDialog = new GreenTitleDialog(adapter.context);
			adapter.deleteDialog.setTitleText("删除条目");
			adapter.deleteDialog.setMessage("删除这条记录");
			adapter.deleteDialog.setConfirmListener(new DeleteConfirmListener(this, this.position));
			adapter.deleteDialog.display();
		}
		
		// Returns true in both branches, so the long press is consumed and no click follows it.
		return true;
	}
}
