/*
 * Row click handler for the revoked-order list. It opens WaybillInfoActivity with action
 * revoked_list, the clicked ExpressItem as the data extra and an isRatingAvailable flag derived
 * from the order status, started for result with request code 2.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

import java.io.Serializable;

		final class RevokedItemClickListener implements View.OnClickListener {

			final RevokedListAdapter adapter;
			private final int position;

			RevokedItemClickListener(RevokedListAdapter adapter, int position) {
				this.adapter = adapter;
				this.position = position;
			}

			public void onClick(View v) {
				//点击后进入到查看物流信息的界面
				//查看物流信息的类是WaybillInfoActivity
				Intent intent = new Intent();
				intent.setClass(adapter.context, WaybillInfoActivity.class);
				//从已撤销列表打开订单
				intent.setAction("revoked_list");
				// The cast requires the item object to implement Serializable.
				intent.putExtra("data", (Serializable)adapter.items.get(position));				

				//根据订单状态确定是否评分
				switch (((ExpressItem)adapter.items.get(position)).getStatus()) {
				case 1://已经下单
					intent.putExtra("isRatingAvailable", false);
					break;

				case 2://已经完成订单，尚未评价
					intent.putExtra("isRatingAvailable", true);
					break;

				case 3: //已经撤销的订单
					intent.putExtra("isRatingAvailable", true);
					break;

				default:
					intent.putExtra("isRatingAvailable", true);
					break;
				}
				
				// Without a host activity, no activity is started.
				if(adapter.hostActivity != null)
					adapter.hostActivity.startActivityForResult(intent, 2);
				
				((EKDActivity)adapter.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			}

		}
