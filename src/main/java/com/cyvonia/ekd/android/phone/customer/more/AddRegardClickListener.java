/*
 * Builds a fresh add-regard dialog on each click and stores its inputs and buttons in the shared
 * RegardManager. The three follow-up listeners reach those widgets through the manager. The name,
 * phone and verifyCode fields are scratch state that VerifyCodeClickListener and
 * AddRegardSubmitListener overwrite from the inputs.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.profile.AddRegardDialog;
import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;

final class AddRegardClickListener implements View.OnClickListener {
	final RegardManager manager;
	String name;
	String phone;
	String verifyCode;

	AddRegardClickListener(RegardManager manager) {
		this.manager = manager;
		name="";
		phone="";
		verifyCode="";
	}

	@Override
	public final void onClick(View v) {
		manager.resetRegardState();
		manager.addDialog = new AddRegardDialog(manager, manager.settings);
		manager.addDialog.showDialog();
		manager.nameInput = (EditText)manager.addDialog.findViewById(R.id.edt_addname);
		manager.phoneInput = (EditText)manager.addDialog.findViewById(R.id.edt_addnum);
		manager.codeInput = (EditText)manager.addDialog.findViewById(R.id.edt_addverifycode);
		
		manager.cancelButton = (Button)manager.addDialog.findViewById(R.id.btn_cancel);//取消按钮 
		manager.addButton = (Button)manager.addDialog.findViewById(R.id.btn_addRegard);//确定按钮
		
		manager.verifyButton = (Button)manager.addDialog.findViewById(R.id.btn_getverifycode);
		// Integer math runs left to right: a 1920 px screen height gives 1920/4=480, then *3=1440,
		// then /5=288 px, which pxToSp converts to sp.
		manager.verifyButton.setTextSize(DisplayUtil.pxToSp(manager, manager.settings.screenHeight/4*3/5));
		manager.verifyButton.setOnClickListener(new VerifyCodeClickListener(this));
		manager.cancelButton.setOnClickListener(new CancelRegardClickListener2(this));
		manager.addButton.setOnClickListener(new AddRegardSubmitListener(this));
	}
}
