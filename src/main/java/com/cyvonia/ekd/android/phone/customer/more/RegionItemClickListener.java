/*
 * Handles a tap on one region row by looking up the AddressNode at its position and acting on the
 * adapter's type. Type 0 labels the name provinceStr, 1 cityStr and 2 districtStr. For types 0 and
 * 1, a node with children opens another RegionSelectionActivity with DATA_TYPE one higher, passing
 * the node id and names. A childless node, and every type-2 node, is sent as a Bundle in a message
 * to the adapter's handler.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.RegionSelectionActivity;
import com.cyvonia.ekd.android.phone.customer.queryfreight.AddressNode;

/**
 * 区域列表项目点击事件监听器
 */
final class RegionItemClickListener implements View.OnClickListener {
	final RegionAdapter adapter;
	private final int position;

	RegionItemClickListener(RegionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent;
		AddressNode region = (AddressNode) adapter.regions.get(position);
		switch (adapter.type) {
		case 0: 
			if (region.getChildren().size() > 0) {
				intent = new Intent(adapter.context, RegionSelectionActivity.class);
				intent.putExtra("DATA_ID", region.getId());
				intent.putExtra("DATA_TYPE", 1);
				intent.putExtra("provinceStr", region.getName());
				// The current screen is registered with the app before the next one opens; the
				// cast requires the adapter's context to be a RegionSelectionActivity.
				adapter.app.addActivity((RegionSelectionActivity) adapter.context);
				adapter.context.startActivity(intent);
				((RegionSelectionActivity) adapter.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {

				Bundle data = new Bundle();
				data.putString("DATA_ID", region.getId());
				data.putString("provinceStr", region.getName());


				// Message.obtain takes a message from the pool; only its data Bundle is set.
				Message msg = Message.obtain();
				msg.setData(data);
				adapter.handler.sendMessage(msg);

			}			
			break;
		case 1: 
			if (region.getChildren().size()>0) {
				intent = new Intent(adapter.context, RegionSelectionActivity.class);
				intent.putExtra("DATA_ID", region.getId());
				intent.putExtra("DATA_TYPE", 2);
				intent.putExtra("cityStr", region.getName());
				// A city's province name comes from its parent node, so type-1 nodes must have a
				// parent.
				intent.putExtra("provinceStr", region.getParent().getName());
				adapter.app.addActivity((RegionSelectionActivity) adapter.context);
				adapter.context.startActivity(intent);
				((RegionSelectionActivity) adapter.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {			
				// A childless city sends cityStr without provinceStr.
				Bundle data = new Bundle();
				data.putString("DATA_ID", region.getId());	
				data.putString("cityStr", region.getName());

				Message msg = Message.obtain();
				msg.setData(data);
				adapter.handler.sendMessage(msg);
			}
			break;
		case 2: 
			// Districts never open a further screen, whatever their children.
			Bundle data = new Bundle();
			data.putString("DATA_ID", region.getId());
			data.putString("districtStr", region.getName());

			Message msg = Message.obtain();
			msg.setData(data);
			adapter.handler.sendMessage(msg);

		default:
			break;
		}
	}
}
