/*
 * Single-method callback that passes one string result back to its caller.
 */
package com.cyvonia.ekd.android.phone.customer.util;

/**
 * 回调类
 *
 * 
 */
public interface StringCallback {
	public void onResult(String url);
}
