/*
 * Long-press handler for in-transit rows. If the adapter holds any items, it creates a
 * GreenTitleDialog, saves it in the adapter's deleteDialog so that DeleteConfirmListener can hide
 * it, and shows it with a DeleteConfirmListener for this row as the confirm action.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;

		final class TransitItemLongClickListener implements View.OnLongClickListener {

			final TransitListAdapter adapter;
			private final int position;

			TransitItemLongClickListener(TransitListAdapter adapter, int position) {
				this.adapter = adapter;
				this.position = position;
			}

			@Override
			public boolean onLongClick(View v) {
				
				if(adapter.items.size() > 0){
					//弹出选择是否删除此在途订单
					adapter.deleteDialog = new GreenTitleDialog(adapter.context);
					adapter.deleteDialog.setTitleText("删除条目");
					adapter.deleteDialog.setMessage( "删除这条记录");
					adapter.deleteDialog.setConfirmListener(new DeleteConfirmListener(this, position));
					adapter.deleteDialog.display();
				}
				return true;
			}
			
			

		}
