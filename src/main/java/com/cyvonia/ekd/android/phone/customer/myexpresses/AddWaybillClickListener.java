/*
 * Checks the add-waybill form when either of its two buttons is clicked and passes valid input to
 * submitWaybill of AddWaybillActivity. Both paths first need a chosen company id and a non-empty
 * waybill number. The receiver path also needs the number to be alphanumeric and submits with a
 * null phone and false, while the sender path submits with true. Any failed check shows a toast
 * and returns without submitting.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.InputValidator;

/**
 * 手动添加运单点击事件监听器
 */
final class AddWaybillClickListener implements OnClickListener {
	final AddWaybillActivity activity;

	AddWaybillClickListener(AddWaybillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Runs before any check, so the keyboard closes even when validation then fails.
		activity.hideKeyboard();

		switch (v.getId()) {
		case R.id.btn_add_receiver: {
			if (activity.companyId == null || "".equals(activity.companyId)) {
				activity.showToast("请先选择快递公司");
				return;
			}

			String receiverWaybillSn = activity.receiverWaybillInput.getText()
					.toString();
			if (null == receiverWaybillSn || "".equals(receiverWaybillSn)) {
				activity.showToast("快递单号不可为空，请重输");
				return;
			}

			if (CommonUtils.isAlphanumeric(receiverWaybillSn)) {
				activity.submitWaybill(activity.companyId, receiverWaybillSn, null, false);
			} else {
				activity.showToast("快递单号有误，请重输");
			}

			break;
		}
		case R.id.btn_add_sender: {
			if (activity.companyId == null || "".equals(activity.companyId)) {
				activity.showToast("请先选择快递公司");
				return;
			}

			String senderWaybillsn = activity.senderWaybillInput.getText()
					.toString();
			if (null == senderWaybillsn || "".equals(senderWaybillsn)) {
				activity.showToast("快递单号不可为空，请重输");
				return;
			}

			String senderPhone = activity.senderPhoneInput.getText().toString();
			// With a phone typed, only the phone format decides; the alphanumeric check on the
			// number runs only when the phone is left empty.
			if (null != senderPhone && !"".equals(senderPhone)) {
				if (InputValidator.isValidPhone(senderPhone)) {
					activity.submitWaybill(activity.companyId, senderWaybillsn,
							senderPhone, true);
				} else {
					activity.showToast("手机号不符合格式，请重输");
				}
			} else {// 未填手机号时只校验快递单号
				if (CommonUtils.isAlphanumeric(senderWaybillsn)) {
					activity.submitWaybill(activity.companyId, senderWaybillsn,
							senderPhone, true);
				} else {
					activity.showToast("快递单号有误，请重输");
				}
			}

			break;
		}
		}
	}
}
