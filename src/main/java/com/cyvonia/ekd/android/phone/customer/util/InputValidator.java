/*
 * Static format checks on sign-in input: a phone must be 11 digits starting with 1, a verify code
 * six digits; null fails both.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import java.util.regex.Pattern;

/**
 * 输入检查
 */
public final class InputValidator {

	private InputValidator() {
	}

	/* 11位手机号码，以1开头 */
	public static boolean isValidPhone(String phone) {
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}

	/* 验证码为6位数字 */
	public static boolean isValidVerifyCode(String code) {
		return code != null && Pattern.matches("^\\d{6}$", code);
	}
}
