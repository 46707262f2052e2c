/*
 * Converts between pixels and scaled units using the display metrics of the given context.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public final class DisplayUtil {

	// 获取验证码按钮的左右内边距(dp)
	private static final int PADDING_DP = 10;

	private DisplayUtil() {
	}

	/* 像素转为字号(sp) */
	public static float pxToSp(Context context, float px) {
		// scaledDensity includes the user's font-size setting, unlike density.
		return px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f;
	}

	/* 按钮左右内边距(px) */
	public static int getPadding(Context context) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 10dp gives
		// 15.5 and becomes 15; at density 2.625 it gives 26.75 and becomes 26.
		return (int) (PADDING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
