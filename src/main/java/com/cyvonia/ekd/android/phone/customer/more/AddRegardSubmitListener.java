package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

final class AddRegardSubmitListener implements View.OnClickListener {
	
	final AddRegardClickListener dialog;

	AddRegardSubmitListener(AddRegardClickListener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if(dialog.manager.counting){
			dialog.name = dialog.manager.nameInput.getText().toString();
			dialog.verifyCode = dialog.manager.codeInput.getText().toString();
			dialog.phone = dialog.manager.phoneInput.getText().toString();
			
			
			if (null != dialog.name && !"".equals(dialog.name)){
	    		if (null != dialog.verifyCode && !"".equals(dialog.verifyCode)){
	    			//添加关注参数
	    			dialog.manager.addRegard(dialog.name, dialog.phone, dialog.verifyCode);
	    			
	    		}else{
	    			dialog.manager.showToast("验证码不能为空");
	    		}
	    	}else{
	    		dialog.manager.showToast("备注名不能为空");
	    	}
		}else{
			dialog.manager.showToast("请先获取验证码");
		}
	}
}
