/*
 * Leaves the goods name selection when the back button is clicked, by calling finishSelection
 * without setting selectedGoodsName.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * <h3>功能说明:</h3>
 * <p>
 * 事件监听器<br/>
 * 用于处理返回按钮点击事件
 * </p>
 */
final class SelectGoodsBackListener implements OnClickListener {
	final SelectGoodsNameActivity activity;

	SelectGoodsBackListener(SelectGoodsNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finishSelection();
	}
}
