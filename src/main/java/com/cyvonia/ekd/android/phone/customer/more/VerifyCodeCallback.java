/*
 * Handles the reply to a verification-code request. On success it locks the verify button, starts
 * a CountdownRunnable thread for the returned validity time and fills the code field if the reply
 * carries a code. On failure it unlocks the button and shows a toast.
 */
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

	protected final void onPostExecute(Object response)
	{
		JSONObject result = (JSONObject) response;
		super.onPostExecute(result);
		manager.hideLoading();
		if (CommonUtils.isRetOk(result))
		{
			manager.verifyButton.setClickable(false);
			// validtime defaults to 60 when it is absent or not numeric, which gives 61 one-second
			// labels.
			manager.countdown = result.optInt("validtime", 60);
			manager.counting = true;
			(new Thread(new CountdownRunnable(manager, (byte) 0))).start();
			String verifyCode = result.optString("verifycode");
			if (verifyCode != null && manager.codeInput != null && !"".equals(verifyCode))
				manager.codeInput.setText(verifyCode);
		}
		else
		{
			manager.counting = false;
			manager.verifyButton.setClickable(true);
			manager.showToast("验证码获取失败");
		}
	}
}
