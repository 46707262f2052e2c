/*
 * Handles the call button on the detail screen. It places a call only when the app holds a
 * non-empty user id. Otherwise it shows a prompt dialog, and VerifyDialogListener handles that
 * dialog's confirm action through this listener's activity field.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;

final class CallButtonListener implements View.OnClickListener {

    final DetailInfoActivity activity;
    
    CallButtonListener(DetailInfoActivity detailInfoActivity) {
        this.activity = detailInfoActivity;
    }
    
    @Override
    public void onClick(View v) {
		if (activity.app.getUserId()!=null && !"".equals(activity.app.getUserId())) {	
			// With more than one number the user picks a branch phone from a list; otherwise the
			// first entry's phoneno is used.
			if (activity.express.getPhoneList().size() > 1) {
				activity.showBranchPhoneList();			
			} else {
			    activity.express.setPhoneNo(activity.express.getPhoneList().get(0).get("phoneno").toString());
				// The express record, now holding the chosen number, is stored on the app as the
				// dialing express before ACTION_CALL starts.
				activity.app.setDialingExpress(activity.express);
				Intent intent = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:"
								+ activity.express.getPhoneList().get(0)
										.get("phoneno")));
				activity.startActivity(intent);
			}
		}else{
			activity.dialog = new GreenTitleDialog(activity);
			activity.dialog.setStyle(0);
			activity.dialog.setTitleText("提示信息");
			activity.dialog.setMessage("为了方便快递员与您联系，请先验证手机号。");
			activity.dialog.setConfirmText("去验证");
			activity.dialog.setCancelText("取消");
			activity.dialog.setConfirmListener(new VerifyDialogListener(this));
			activity.dialog.display();
		}
    }
        
}
