/*
 * Shows a dialog to choose the user's sex, with codes 1 for male, 2 for female and 0 for none, and
 * saves the choice. The constructor reads the app's current value to set the check marks. A tap
 * calls saveSex, which updates the app at once and starts ModifySexTask, and that task later
 * confirms or restores the value. The handler gets message 0 both right after the tap and again
 * when the task ends.
 */
package com.cyvonia.ekd.android.phone.customer.more.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class SexChooser {
	private GreenTitleDialog dialog;
	private RelativeLayout maleButton;
	private RelativeLayout femaleButton;
	private ImageView maleCheck;
	private ImageView femaleCheck;
	private Handler handler;
	private int sex = 0;
	private Context context;
	private ServerConfig apiUrls;
	EKDApp app;

	public SexChooser(Context context, EKDApp app, Handler handler) {
		this.app = app;
		this.context = context;
		this.handler = handler;
		apiUrls = EKDApp.getSession();
		dialog = new GreenTitleDialog(this.context, R.layout.dialog_choosesex);
		maleButton = (RelativeLayout) dialog.contentView
				.findViewById(R.id.btn_male);
		femaleButton = (RelativeLayout) dialog.contentView
				.findViewById(R.id.btn_female);
		maleCheck = (ImageView) dialog.contentView
				.findViewById(R.id.img_malechosen);
		femaleCheck = (ImageView) dialog.contentView
				.findViewById(R.id.img_femalechosen);
		maleButton.setOnClickListener(new MaleClickListener(this));
		femaleButton.setOnClickListener(new FemaleClickListener(this));
		// Values other than 0, 1 and 2 leave sex at 0 and the check marks as the layout sets them.
		switch (this.app.getMainUserSex()) {
		default:
			break;
		case 0:
			sex = 0;
			updateSexIcons(sex);
			break;
		case 1:
			sex = 1;
			updateSexIcons(sex);
			break;
		case 2:
			sex = 2;
			updateSexIcons(sex);
			break;
		}
	}

	/**
	 * Shows at most one check mark; any code other than 1 or 2 hides both.
	 */
	private void updateSexIcons(int chosenSex) {
		switch (chosenSex) {
		case 1:
			maleCheck.setVisibility(View.VISIBLE);
			femaleCheck.setVisibility(View.GONE);
			break;
		case 2:
			femaleCheck.setVisibility(View.VISIBLE);
			maleCheck.setVisibility(View.GONE);
			break;
		default:
			maleCheck.setVisibility(View.GONE);
			femaleCheck.setVisibility(View.GONE);
		}

	}

	public final void notifyFinished() {
		Message message = new Message();
		message.what = 0;
		handler.sendMessage(message);
	}

	/**
	 * The old value is read from app for ModifySexTask before setMainUserSex stores the new one;
	 * swapping these lines would make a failed request restore the new value instead of the old.
	 */
	public final void saveSex(int newSex) {
		updateSexIcons(newSex);
		sex = newSex;
		dialog.dismiss();
		// The handler is notified before the request is sent, so it hears of the change before the
		// server answers.
		notifyFinished();
		ModifySexTask task = new ModifySexTask(this, context,
				newSex, app.getMainUserSex());
		app.setMainUserSex(newSex);
		JSONObject json = new JSONObject();
		try {
			json.put("userid", app.getUserId());
			json.put("deviceid", app.getBindDeviceId());
			json.put("sex", newSex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.log("ModifySex", json.toString());

		StringEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpPost post = new HttpPost(apiUrls.buildUrl(ApiEndpoint.SetUserInfo));
		post.setEntity(entity);
		task
				.execute(new HttpRequest[] { new HttpRequest(post) });
	}

	public final void showDialog() {
		dialog.display();
	}
}
