/*
 * Bitmap helpers: one decodes a base64 image string, the other renders a view that has not been
 * laid out into a bitmap of its natural size.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

/**
 * 位图工具
 */
public final class BitmapUtil {

	private BitmapUtil() {
	}

	/* 服务器返回的base64图片 */
	public static Bitmap base64ToBitmap(String data) {
		// Any exception gives null, and BitmapFactory also returns null for bytes it cannot
		// decode, so callers must check for null.
		try {
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}

	/* 将未显示的View绘制成位图 */
	public static Bitmap fromView(View view) {
		// UNSPECIFIED specs let the view choose its own size, which layout then applies.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// createBitmap rejects zero sizes, so each side is at least 1: a view measuring 0 by 40
		// gives a 1 by 40 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
