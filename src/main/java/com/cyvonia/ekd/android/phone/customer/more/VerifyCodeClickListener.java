package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.InputValidator;

final class VerifyCodeClickListener implements View.OnClickListener {
	final AddRegardClickListener dialog;

	VerifyCodeClickListener(AddRegardClickListener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.phone = dialog.manager.phoneInput.getText().toString();
		dialog.name = dialog.manager.nameInput.getText().toString();
		if (null != dialog.phone  && !"".equals(dialog.phone)&& null != dialog.name && !"".equals(dialog.name) ){
			if(InputValidator.isValidPhone(dialog.phone)){
				dialog.manager.requestVerifyCode(dialog.phone);
			}else{
				dialog.manager.showToast("输入手机号码有误，请重新输入");
			}
		}else{
			dialog.manager.showToast("用户名和手机号不能为空");
		}
	}
}
