/*
 * Row click handler for the in-transit list. It opens WaybillInfoActivity with action
 * intransit_list and the clicked ExpressItem as the data extra, started from the adapter's host
 * activity with request code 2 and the push_left transition.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

import java.io.Serializable;

		final class TransitItemClickListener implements View.OnClickListener {

			final TransitListAdapter adapter;
			private final int position;

			TransitItemClickListener(TransitListAdapter adapter, int position) {
				this.adapter = adapter;
				this.position = position;
			}

			public void onClick(View v) {
				//点击后进入到查看物流信息的界面
				//查看物流信息的类是WaybillInfoActivity
				Intent intent = new Intent();
				intent.setClass(adapter.context, WaybillInfoActivity.class);
				intent.setAction("intransit_list"); //从在途列表打开物流信息界面
				// The position was fixed when getView bound the row.
				intent.putExtra("data", (Serializable)adapter.items.get(position));
										
				adapter.hostActivity.startActivityForResult(intent, 2);
				adapter.hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}

		}
