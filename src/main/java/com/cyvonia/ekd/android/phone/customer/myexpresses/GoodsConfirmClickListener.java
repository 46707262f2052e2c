/*
 * Handles the confirm button for a typed goods name. The input is trimmed first, so text of only
 * spaces counts as empty and gets a short toast. Otherwise the trimmed name goes into
 * selectedGoodsName before finishSelection runs.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**
 * <h3>功能说明:</h3>
 * <p>
 * 事件监听器<br/>
 * 确认手动填写的物品名称
 * </p>
 */
final class GoodsConfirmClickListener implements OnClickListener {
	final SelectGoodsNameActivity activity;

	GoodsConfirmClickListener(SelectGoodsNameActivity activity) {
		this.activity = activity;
	}

	/**
	 * 填写了物品名称时记下该名称并结束选择，否则提示先填写
	 */
	@Override
	public final void onClick(View v) {
		String name = activity.nameInput.getText().toString().trim();
		if (null == name  || "".equals(name)) {
			Toast.makeText(activity, "要填写后再点确认哦～", Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.selectedGoodsName = name;
			activity.finishSelection();
		}
	}
}
