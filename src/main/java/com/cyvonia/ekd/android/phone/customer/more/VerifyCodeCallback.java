package com.cyvonia.ekd.android.phone.customer.more;

import android.content.Context;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class VerifyCodeCallback extends BaseRequestTask
{
	final RegardManager manager;

	public VerifyCodeCallback(RegardManager regardmanager, Context context)
	{
		super(context, null, null);
		manager = regardmanager;
	}

	protected final void a(Object obj)
	{
		JSONObject jsonobject = (JSONObject) obj;
		super.a(jsonobject);
		manager.hideLoading();
		if (CommonUtils.isRetOk(jsonobject))
		{
			manager.verifyButton.setClickable(false);
			manager.countdown = jsonobject.optInt("validtime", 60);
			manager.counting = true;
			(new Thread(new CountdownRunnable(manager, (byte) 0))).start();
			String s = jsonobject.optString("verifycode");
			if (s != null && manager.codeInput != null && !"".equals(s))
				manager.codeInput.setText(s);
		}
		else
		{
			manager.counting = false;
			manager.verifyButton.setClickable(true);
			manager.showToast("验证码获取失败");
		}
	}
}
