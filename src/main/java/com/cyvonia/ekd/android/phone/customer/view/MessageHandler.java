/*
 * Routes messages to the fragment. Code 13715 shows obj as a toast, code 1 delivers a loaded page,
 * code 2 rebinds the current list, and other codes are ignored.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

final class MessageHandler extends Handler {
	final MyExpressesFragment owner;
	private MessageHandler(MyExpressesFragment owner){
		this.owner=owner;
	}
	MessageHandler(MyExpressesFragment owner, byte b){
		this(owner);
	}
	
	@Override
	public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 13715:
        	owner.showToast(message.obj.toString());
            break;

        case 1: 
        	Bundle bundle = message.getData();
            if (bundle != null) {
            	// Expects obj to be the item list and the data bundle to hold hasMore and
            	// currentType.
            	owner.onDataLoaded((List) message.obj, ((Boolean) bundle.get("hasMore")).booleanValue(), ((Integer) bundle.get("currentType")).intValue());
            	
            }
            break;

        case 2: 
        	((Integer) message.obj).intValue();
        	owner.refreshCurrentList();
            break;

        default:
            break;
        }
    }
}
