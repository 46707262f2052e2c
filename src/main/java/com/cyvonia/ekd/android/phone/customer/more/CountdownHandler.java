/*
 * Runs RegardManager's UI updates by message code: 3 and 2 show and hide loading, and 0 shows a
 * countdown label on the verify button. Code 1 re-enables the button, restores its label and calls
 * onCountdownFinished.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.os.Handler;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;

final class CountdownHandler extends Handler
{
	final RegardManager manager;

	private CountdownHandler(RegardManager regardmanager)
	{
		manager = regardmanager;
	}

	CountdownHandler(RegardManager regardmanager, byte byte0)
	{
		this(regardmanager);
	}

	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch (message.what)
		{
		case 3:
			manager.showLoading();
			break;

		case 0:
			// Integer division: a contentWidth of 720 gives 720/10*9/8 = 81 px, which pxToSp then
			// converts to sp.
			manager.verifyButton.setTextSize(DisplayUtil.pxToSp(manager, manager.settings.contentWidth / 10 * 9 / 8));
			manager.verifyButton.setText((String) message.obj);
			break;

		case 1:
			manager.verifyButton.setClickable(true);
			manager.verifyButton.setTextSize(DisplayUtil.pxToSp(manager, manager.settings.contentWidth / 4 * 3 / 5));
			manager.verifyButton.setText("获取验证码");
			manager.onCountdownFinished();
			break;

		case 2:
			manager.hideLoading();
			break;

		}
	}

}
