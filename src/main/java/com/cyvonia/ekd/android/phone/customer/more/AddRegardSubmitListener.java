/*
 * Handles the dialog's confirm button. It proceeds only after a verification code has been
 * requested, meaning manager.counting is true, and then reads all three inputs into the shared
 * AddRegardClickListener.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

final class AddRegardSubmitListener implements View.OnClickListener {
	
	final AddRegardClickListener listener;

	AddRegardSubmitListener(AddRegardClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		if(listener.manager.counting){
			listener.name = listener.manager.nameInput.getText().toString();
			listener.verifyCode = listener.manager.codeInput.getText().toString();
			listener.phone = listener.manager.phoneInput.getText().toString();
			
			
			// The phone is not rechecked here. The name must be non-empty first, then the code,
			// and only then is addRegard called with the inputs.
			if (null != listener.name && !"".equals(listener.name)){
	    		if (null != listener.verifyCode && !"".equals(listener.verifyCode)){
	    			//添加关注参数
	    			listener.manager.addRegard(listener.name, listener.phone, listener.verifyCode);
	    			
	    		}else{
	    			listener.manager.showToast("验证码不能为空");
	    		}
	    	}else{
	    		listener.manager.showToast("备注名不能为空");
	    	}
		}else{
			listener.manager.showToast("请先获取验证码");
		}
	}
}
