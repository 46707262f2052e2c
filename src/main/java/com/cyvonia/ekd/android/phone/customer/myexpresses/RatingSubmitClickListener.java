/*
 * Submits a star rating along with the trimmed review text, picking the widgets by list mode.
 * Revoked orders use revokedRatingBar and myReviewEdit. Other orders use ratingBar and reviewEdit,
 * but only when the user is the receiver or the sender.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class RatingSubmitClickListener implements View.OnClickListener
{
	final WaybillInfoActivity activity;

	private RatingSubmitClickListener(final WaybillInfoActivity activity)
	{
		this.activity = activity;
	}

	// Package-visible constructor; the byte argument is ignored
	RatingSubmitClickListener(final WaybillInfoActivity activity, final byte marker)
	{
		this(activity);
	}

	@Override
	public final void onClick(final View v)
	{
		if ("revoked_list".equals(activity.listAction))
		{
			// 我撤销的快件
			// 关闭键盘
			CommonUtils.hideKeyboard(activity.getApplicationContext(), activity.myReviewEdit);

			// The rating must be above 0.5. A rating of 0 or 0.5 gets the "rate before submitting"
			// toast, while 1.0 is submitted.
			if (activity.revokedRatingBar.getRating() > 0.5f)
			{
				activity.submitRating(activity.revokedRatingBar.getRating(), activity.myReviewEdit.getText().toString()
						.trim());
			}
			else
			{
				activity.showToast("请评分后再提交");
			}
		}
		else
		{
			// If the order marks the user as neither receiver nor sender, the click does nothing,
			// and the keyboard stays open.
			if (activity.orderInfo.isReceiver())
			{
				// 关闭键盘
				CommonUtils.hideKeyboard(activity.getApplicationContext(), activity.reviewEdit);

				if (activity.ratingBar.getRating() > 0.5f)
				{
					activity.submitRating(activity.ratingBar.getRating(), activity.reviewEdit.getText().toString()
							.trim());
				}
				else
				{
					activity.showToast("请评分后再提交");
				}
			}
			else if (activity.orderInfo.isSender())
			{
				// 关闭键盘
				CommonUtils.hideKeyboard(activity.getApplicationContext(), activity.reviewEdit);

				if (activity.ratingBar.getRating() > 0.5f)
				{
					activity.submitRating(activity.ratingBar.getRating(), activity.reviewEdit.getText().toString()
							.trim());
				}
				else
				{
					activity.showToast("请评分后再提交");
				}
			}
		}
	}
}
