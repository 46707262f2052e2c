/*
 * Vertical index strip: it draws the 27 entries of letters evenly down its height and maps touches
 * to an entry. While a finger is down, it shows a background, reports each newly touched letter to
 * the StringCallback, mirrors the letter in the optional hint TextView and highlights it. Lifting
 * the finger clears the highlight and hides the hint.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;

public class SideBar extends View {

	/**
	 * 触摸事件
	 */
	private StringCallback listener;

	/**
	 * 索引表顺序
	 */
	public static String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };

	/**
	 * 中间提示文本
	 */
	private TextView letterHint;

	/**
	 * 字母表选中的索引标记
	 */
	private int selectedIndex = -1;

	private Paint paint = new Paint();

	
	public SideBar(Context context) 
	{
		super(context);
	}
	
	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SideBar(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * 为SideBar指定中间提示文本
	 */
	public final void setLetterHint(TextView letterHint) {
		this.letterHint = letterHint;
	}

	/**
	 * 设置字母选中监听
	 * 
	 * @param listener
	 */
	public final void setListener(StringCallback listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIndex = selectedIndex;
		final StringCallback callback = listener;
		// Scales y to the 27 slots; with a height of 540, y=100 gives 100/540*27 = 5.0, which is
		// index 5, "E".
		final int touchedIndex = (int) (y / getHeight() * letters.length);
		
		switch (action) 
		{
			case MotionEvent.ACTION_UP:// 手指抬起
				this.setBackgroundResource(0);
				selectedIndex = -1;
				invalidate();
				if (letterHint != null)
					letterHint.setVisibility(View.INVISIBLE);
				break;
			// Covers down, move and every other action except up, so the background appears on the
			// first touch.
			default:// 除了松开手指之外全部执行的语句，包括第一次点下的时候
				this.setBackgroundResource(R.drawable.sidebar_background);
				// Fires the callback only when the finger enters a different slot, not on every
				// move within the same slot.
				if (oldIndex != touchedIndex) 
				{
					// Touches below the bottom give 27 or more and are dropped.
					if (touchedIndex >= 0 && touchedIndex < letters.length) 
					{
						if (callback != null) 
						{
							callback.onResult(letters[touchedIndex]);
						}
						if (letterHint != null) {
							letterHint.setText(letters[touchedIndex]);
							letterHint.setVisibility(View.VISIBLE);
						}
						selectedIndex = touchedIndex;
						invalidate();
					}
				}
		}
		// Always consumes the event, so the strip keeps receiving the whole gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 当前SideBar的高度
		int height = getHeight();
		// 当前SideBar的宽度
		int width = getWidth();
		// 单个字母高度
		int singleHeight = height / letters.length;
		// Uses an integer slot height; with a height of 540, each slot is 20 px and the text is 16
		// px.
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.rgb(0x21, 0x41, 0x62));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(singleHeight * 0.8f);
			// 选中的状态
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			float x = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of slot i, so letter 0 is drawn at y = singleHeight.
			float y = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], x, y, paint);
			// Reset so that the highlight colour and fake bold do not carry over to the next
			// letter.
			paint.reset();
		}
	}
}
