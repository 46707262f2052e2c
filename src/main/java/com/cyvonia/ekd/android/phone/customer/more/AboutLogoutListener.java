/*
 * On confirming the dialog, resets the app settings and restarts SplashActivity with the server
 * address field's text as the newHomeURL extra and action. It then sends message 100 to the app's
 * UI handler and finishes this activity.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.activity.SplashActivity;

/**
 * 确认对话框监听器：重置设置并以新的服务器地址重新启动
 */
final class AboutLogoutListener implements DialogInterface.OnClickListener {

	final AboutActivity activity;

	AboutLogoutListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.app.resetSettings();

        Intent intent = new Intent();
        intent.setClass(activity, SplashActivity.class);
        String url=activity.serverAddressEdit.getText().toString();
        intent.putExtra("newHomeURL",url);
        intent.setAction("newHomeURL");
        activity.startActivity(intent);
        Handler handler=activity.app.getUiHandler();
        Message message= new Message();
        message.what=100;
        // getUiHandler may return null, so the message is sent only when a handler is available.
        if(handler!=null){
        	handler.sendMessage(message);
        }		
		activity.finish();
	}

}
