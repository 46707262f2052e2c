/*
 * ExpressListFragment's uiHandler: a message whose what is 13715 shows the text of msg.obj as a
 * short toast in the fragment's context, and any other code is ignored.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Toast提示
 */
final class ToastHandler extends Handler {

	final ExpressListFragment owner;

	ToastHandler(ExpressListFragment owner) {
		this.owner = owner;
	}

	@Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	switch (msg.what) {
    	case 13715:
    		//toast提示消息内容
    		Toast.makeText(owner.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
    		break;
    	default:
    		break;
    	}
    }
}
