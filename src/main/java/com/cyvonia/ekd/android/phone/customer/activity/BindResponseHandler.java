/*
 * Processes the reply to the phone bind request. On an OK reply that includes a username, it
 * stores the username, user id and bound phone in the app and starts loading settings and user
 * info. An OK reply without a username instead opens ModifyNameActivity and closes the bind
 * screen. A failed reply sends message 3, makes the button clickable and shows a dialog with the
 * server's error text. On cancellation the button is made clickable again and message 3 is sent.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.more.account.SettingRequest;
import com.cyvonia.ekd.android.phone.customer.more.account.UserInfoRequest;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.ModifyNameActivity;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class BindResponseHandler extends BaseRequestTask {
	
    /**
     * The base task receives null for its last two arguments. The activity kept here receives all
     * of this handler's UI updates.
     */
    public BindResponseHandler(BindActivity activity, Context context) {
        super(context, null, null);
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONObject json = (JSONObject) result;
        if (!isCancelled()) {
            if (CommonUtils.isRetOk(json)) {
            	String userId = json.optString("userid");
            	String username = json.optString("username");
            	// optString returns an empty string for a missing key, so this empty check is what
            	// sends a reply without a username to the rename screen.
            	if(username != null && !username.equals("")){
            		activity.app.setMainUserName(username);
                    activity.app.setUserId(userId);
                    activity.app.setBindMainUserPhone(activity.phoneNum);
                    
            		SettingRequest s = new SettingRequest(context,activity.handler);
            		s.loadSettings();
            		
            		UserInfoRequest userInfoRequest = new UserInfoRequest(context,activity.handler);
                    userInfoRequest.loadUserInfo();
                    // The name just stored is read back from the app, and promptUserName runs only
                    // if that value comes back null or empty.
                    String nickName = activity.app.getMainUserName();
                    if(nickName == null || "".equals(nickName)){
                    	activity.promptUserName();
                    }
            	} else {
            		// The user id and the entered phone are passed along, and the flag tells
            		// ModifyNameActivity that it was opened from this flow.
            		Intent intent = new Intent(activity, ModifyNameActivity.class);
                    intent.putExtra("isFromBindActivity", true);
                    intent.putExtra("userid", userId);
                    intent.putExtra("phoneno", activity.phoneNum);
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            	}
            } else {
                Message msg = new Message();
                msg.what = 3;
                activity.handler.sendMessage(msg);
                activity.loginButton.setClickable(true);

                // The dialog is kept in progressDialog. Its button's BindErrorDialogListener sends
                // messages 1 and 3 when tapped.
                activity.dialogBuilder = new AlertDialog.Builder(context);
                activity.progressDialog = activity.dialogBuilder.setTitle("验证失败").setView(null).setMessage(CommonUtils.getErrorMessage(json)).setPositiveButton(
                    R.string.dialog_positive, new BindErrorDialogListener(this)).show();
            }
            // In both the success and failure branches, super.onPostExecute runs after this
            // class's own handling.
            super.onPostExecute(result);
        } else {
			super.onPostExecute(result);
            activity.loginButton.setClickable(true);
			activity.handler.sendEmptyMessage(3);
        }
    }

    final BindActivity activity;
}
