/*
 * Draws a circular progress ring: a white full circle, a blue arc from the top running clockwise
 * in proportion to progress out of max, and the percentage centred inside. setProgress stores the
 * value and requests a redraw.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

	private int max = 100;
	private int progress = 30;
	private int strokeWidth = 4;

	RectF arcBounds = new RectF(); // 用于定义的圆弧的形状和大小的界限
	Paint paint = new Paint();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int mWidth = getWidth();
		int mHeight = getHeight();

		// Drawing uses a square of the smaller side anchored at the top-left, so a 300x200 view
		// draws in a 200x200 area.
		if (mWidth != mHeight) {
			int min = Math.min(mWidth, mHeight);
			mWidth = min;
			mHeight = min;
		}
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);

		canvas.drawColor(Color.TRANSPARENT); // 设置透明

		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);

		// 用于定义的圆弧的形状和大小的界限
		arcBounds.left = strokeWidth / 2; // 左上角x
		// Insetting by half the stroke (2 pixels for the width of 4) keeps the ring from being
		// clipped at the view edges.
		arcBounds.top = strokeWidth / 2;// 左上角y
		arcBounds.right = mWidth - strokeWidth / 2; // 右下角x
		arcBounds.bottom = mHeight - strokeWidth / 2;// 右下角y

		canvas.drawArc(arcBounds, -90, 360, false, paint);

		paint.setColor(Color.rgb(0x57, 0x87, 0xB6));

		float percent = ((float) progress / (float) max);// 中间的进度百分比，先转换成float在运算
		// For progress 30 of max 100 the sweep is 0.3 * 360 = 108 degrees, starting at -90, which
		// is the top.
		float progressDegree = percent * 360;

		canvas.drawArc(arcBounds, -90, progressDegree, false, paint);

		paint.setStrokeWidth(1);
		String progressStr = new StringBuilder().append(progress).append("%")
				.toString();
		// For a 200-pixel square the text size is 50 and the baseline is at 100 + 25 = 125, which
		// roughly centres the digits vertically.
		int textHeight = mHeight / 4;
		paint.setTextSize(textHeight);
		int textWidth = (int) paint.measureText(progressStr, 0, progressStr
				.length());
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(progressStr, mWidth / 2 - textWidth / 2, mHeight / 2
				+ textHeight / 2, paint); // 画出进度百分比
	}
}
