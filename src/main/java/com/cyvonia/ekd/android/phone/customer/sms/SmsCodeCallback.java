package com.cyvonia.ekd.android.phone.customer.sms;

/**
 * 从短信中读出验证码后的回调
 */
public interface SmsCodeCallback {
	void onCodeReceived(String code);
}
