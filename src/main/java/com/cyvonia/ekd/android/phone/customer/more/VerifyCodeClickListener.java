/*
 * Requests a verification code for the add-regard dialog. It copies the phone and name into the
 * shared AddRegardClickListener, requires both to be non-empty and the phone to pass isValidPhone,
 * then calls manager.requestVerifyCode.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.InputValidator;

final class VerifyCodeClickListener implements View.OnClickListener {
	final AddRegardClickListener listener;

	VerifyCodeClickListener(AddRegardClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		listener.phone = listener.manager.phoneInput.getText().toString();
		listener.name = listener.manager.nameInput.getText().toString();
		// The name is checked here as well, so no code can be requested before a remark name is
		// entered.
		if (null != listener.phone  && !"".equals(listener.phone)&& null != listener.name && !"".equals(listener.name) ){
			if(InputValidator.isValidPhone(listener.phone)){
				listener.manager.requestVerifyCode(listener.phone);
			}else{
				listener.manager.showToast("输入手机号码有误，请重新输入");
			}
		}else{
			listener.manager.showToast("用户名和手机号不能为空");
		}
	}
}
