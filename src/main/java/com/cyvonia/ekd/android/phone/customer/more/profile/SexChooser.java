package com.cyvonia.ekd.android.phone.customer.more.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

	public SexChooser(Context paramContext, EKDApp app, Handler paramHandler) {
		this.app = app;
		this.context = paramContext;
		this.handler = paramHandler;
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

	private void updateSexIcons(int paramInt) {
		switch (paramInt) {
		case 1:
			maleCheck.setVisibility(0);
			femaleCheck.setVisibility(8);
			break;
		case 2:
			femaleCheck.setVisibility(0);
			maleCheck.setVisibility(8);
			break;
		default:
			maleCheck.setVisibility(8);
			femaleCheck.setVisibility(8);
		}

	}

	public final void notifyFinished() {
		Message message = new Message();
		message.what = 0;
		handler.sendMessage(message);
	}

	public final void saveSex(int paramInt) {
		updateSexIcons(paramInt);
		sex = paramInt;
		dialog.dismiss();
		notifyFinished();
		ModifySexTask taskcompletelyedit = new ModifySexTask(this, context,
				paramInt, app.getMainUserSex());
		app.setMainUserSex(paramInt);
		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put("userid", app.getUserId());
			localJSONObject.put("deviceid", app.getBindDeviceId());
			localJSONObject.put("sex", paramInt);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		Logger.log("ModifySex", localJSONObject.toString());

		StringEntity entity = null;
		try {
			entity = new StringEntity(localJSONObject.toString(), "UTF-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpPost httppost = new HttpPost(apiUrls.buildUrl(ApiEndpoint.SetUserInfo));
		httppost.setEntity(entity);
		taskcompletelyedit
				.execute(new HttpRequest[] { new HttpRequest(httppost) });
	}

	public final void showDialog() {
		dialog.display();
	}
}
