/*
 * Picks a goods name from the list. The clicked index is used directly on the activity's
 * goodsList, whose maps must hold the name as a String under "goodsname", and that name is stored
 * in selectedGoodsName before finishSelection runs.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.HashMap;

/**
 * <h3>功能说明:</h3>
 * <p>
 * 事件监听器<br/>
 * 点击物品项时记下选择的物品并结束选择
 * </p>
 */
final class GoodsItemClickListener implements OnItemClickListener {
	final SelectGoodsNameActivity activity;

	GoodsItemClickListener(SelectGoodsNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View v,
			int index, long id) {
		activity.selectedGoodsName = (String) ((HashMap) activity.goodsList.get(index)).get(
				"goodsname");
		activity.finishSelection();
	}
}
