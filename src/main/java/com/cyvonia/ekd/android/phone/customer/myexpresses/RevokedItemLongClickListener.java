/*
 * Long-press handler for revoked-list rows. When the adapter has items, it builds a
 * GreenTitleDialog, stores it in the adapter's deleteDialog field and shows it, with an
 * ExpressItemClickListener for this row as the confirm action.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;

		final class RevokedItemLongClickListener implements View.OnLongClickListener {

			final RevokedListAdapter adapter;
			private final int position;

			RevokedItemLongClickListener(RevokedListAdapter adapter, int position) {
				this.adapter = adapter;
				this.position = position;
			}

			@Override
			public boolean onLongClick(View v) {
				
				if(adapter.items.size() > 0){
					//弹出选择是否删除此条目
					adapter.deleteDialog = new GreenTitleDialog(adapter.context);
					adapter.deleteDialog.setTitleText("删除条目");
					adapter.deleteDialog.setMessage( "删除这条记录");
					adapter.deleteDialog.setConfirmListener(new ExpressItemClickListener(this, position));
					adapter.deleteDialog.display();
				}
				// Returning true consumes the long press even when no dialog was shown, so no
				// click follows it.
				return true;
			}

	}
