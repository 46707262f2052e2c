/*
 * Handles the submit button for BindSecEMail. It reads the email input and, if non-empty, posts it
 * to the BindEMail endpoint through a BindEMailTask. Otherwise it shows a toast asking for an
 * address.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

final class BindEMailSubmitListener implements View.OnClickListener{

	final BindSecEMail activity;
	
	BindEMailSubmitListener(BindSecEMail activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String emailInputString = activity.emailInput.getText().toString();
		// Only emptiness is checked here; the address is not checked for format before the request
		// is built.
		if (null != emailInputString && !"".equals(emailInputString)){
				StringEntity param = activity.buildEmailEntity(emailInputString);
				HttpPost post = new HttpPost(activity.config.buildUrl(ApiEndpoint.BindEMail));
				Logger.log("BindSecEMail", "url : " + activity.config.buildUrl(ApiEndpoint.BindEMail));
				post.setEntity(param);
				// Each click builds a new request and a new task, because an AsyncTask instance
				// can execute only once.
				HttpRequest request = new HttpRequest(post);
				BindEMailTask bindTask = new BindEMailTask(activity);
				bindTask.execute(request);
		}else{
				activity.showToast("电子邮件地址不能为空");
		}
	}
	
}
