/*
 * Receives a verification code that SmsHandler found in a message body.
 */
package com.cyvonia.ekd.android.phone.customer.sms;

/**
 * 收到短信验证码时的回调
 */
public interface SmsCodeCallback {

	void onCodeReceived(String code);
}
