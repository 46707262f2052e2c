/*
 * Ends LimitCompanyActivity with a chosen company. The Bundle in the message data, such as the
 * company_name and company_code sent by CompanyClickListener, is copied into the result Intent
 * with RESULT_OK, and then the activity is closed.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class CompanySelectHandler extends Handler {
 
	CompanySelectHandler(LimitCompanyActivity limitCompanyActivity) {
	        activity = limitCompanyActivity;
	}
	
	 @Override
	 public final void handleMessage(Message message) {
	        super.handleMessage(message);
	        Bundle bundle = message.getData();
	        Intent intent = new Intent();
	        intent.putExtras(bundle);
	        activity.setResult(LimitCompanyActivity.RESULT_OK, intent);
	        activity.close();
	 }

	 private final LimitCompanyActivity activity;
}
