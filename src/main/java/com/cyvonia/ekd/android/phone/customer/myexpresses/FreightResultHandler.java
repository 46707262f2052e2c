/*
 * Shows the outcome of a freight upload and hides the progress view in either case. A what of 0
 * means success, with the Float freight in obj. Any other what means failure, with an error String
 * in obj.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class FreightResultHandler extends Handler
{
	final WaybillInfoActivity activity;

	FreightResultHandler(final WaybillInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		super.handleMessage(msg);

		CommonUtils.hideView(activity.progressView);

		if (msg.what == 0)
		{
			WaybillInfoActivity.setFreightModified(activity);

			// 提交成功
			activity.noFreightLayout.setVisibility(View.GONE);
			activity.hadFreightLayout.setVisibility(View.VISIBLE);

			// On success the order model and the label are updated together, so 12.0 shows as
			// "12.0元".
			final float freight = (Float) msg.obj;
			// 更新freight数值
			activity.orderInfo.setFreight(freight);
			activity.freightText.setText(freight + "元");
			activity.modifyFreightText.setVisibility(View.GONE);

			activity.showToast("运费提交成功");
		}
		else
		{
			// 提交失败
			final String errorMessage = (String) msg.obj;
			// A null error message is appended as the text "null".
			activity.showToast("运费提交失败" + errorMessage);
		}
	}
}
