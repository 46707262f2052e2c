/*
 * Handles the submit button for DataMigration. It takes the phone number from the input and
 * rejects it, each time with its own toast, if it is empty or fails InputValidator.isValidPhone.
 * Otherwise it posts the number to the DataMigration endpoint via a new DataMigrationTask.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.InputValidator;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

final class DataMigrationSubmitListener implements View.OnClickListener {
	
	final DataMigration activity;

	DataMigrationSubmitListener(DataMigration activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String phoneInputString = activity.phoneInput.getText().toString();
		if (null != phoneInputString && !"".equals(phoneInputString)){
				// The empty check runs first, so an empty field gets the cannot-be-empty message
				// rather than the invalid-number one.
				if(InputValidator.isValidPhone(phoneInputString)){
					StringEntity param = activity.buildMigrationEntity(phoneInputString);
					HttpPost post = new HttpPost(activity.config.buildUrl(ApiEndpoint.DataMigration));
					Logger.log("DataMigration", "url : " + activity.config.buildUrl(ApiEndpoint.DataMigration));
					post.setEntity(param);
					// A fresh task is needed per click because an AsyncTask instance can execute
					// only once.
					HttpRequest request = new HttpRequest(post);
					DataMigrationTask migrationTask = new DataMigrationTask(activity);
					migrationTask.execute(request);
				}else{
					activity.showToast("输入手机号码有误，请重新输入");
				}
		}else{
				activity.showToast("手机号码不能为空");
		}
	}
	
}
