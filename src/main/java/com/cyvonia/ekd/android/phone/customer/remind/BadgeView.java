/*
 * A TextView drawn as a rounded red badge that can be attached to another view. With a TabWidget
 * target, a FrameLayout is added inside the tab at tabIndex. With any other target, that view is
 * replaced in its parent by a FrameLayout at the same index with the same layout params, holding
 * the target and then the badge. An attached badge starts hidden and appears through show or
 * showWithSize, which set its background, gravity, margins and size; without a target it is shown
 * at once.
 */
package com.cyvonia.ekd.android.phone.customer.remind;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.util.Logger;

/*
 * 用于显示角标的徽章类
 */
public class BadgeView extends TextView {

	/**
	 * 背景颜色
	 */
	private static final int BACKGROUND_COLOR = Color.parseColor("#CCFF0000"); 

	/**
	 * 渐显渐隐动画
	 */
	private static Animation fadeIn;
	private static Animation fadeOut;
	
	/**
	 * 背景模型
	 */
	private ShapeDrawable background;

	/**
	 * 当前上下文的引用
	 */
	private Context context;

	/**
	 * 角标附加的目标View
	 */
	private View anchorView;
	
	/**
	 * 目标为TabWidget时所附加Tab的索引
	 */
	private int tabIndex;

	/**
	 * 角标的显示位置：1左上，2右上，3左下，4右下，5居中
	 */
	private int position;

	/**
	 * 角标的外边距
	 */
	private int margin;

	/**
	 * 上偏移量，用于手动设置角标的位置
	 */
	private int offset;

	/**
	 * 背景颜色
	 */
	private int color;

	/**
	 * 徽章是否显示
	 */
	private boolean visible;

	public BadgeView(Context context) {
		this(context, (AttributeSet) null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null);
	}
	
	public BadgeView(Context context, View anchorView) {
		this(context, null, android.R.attr.textViewStyle, anchorView);
	}
	
	/**
	 * 
	 * 角标可附加到一个View上；若目标为{@link android.widget.TabWidget}，
	 * 则附加到其指定索引的Tab上
	 * @param context 上下文环境
	 * @param attrs 属性集
	 * @param defStyle 默认样式
	 * @param target 附加的目标View，为null时直接显示角标
	 */
	private BadgeView(Context context, AttributeSet attrs, int defStyle,
			View target) {
		super(context, attrs, defStyle);

		this.context = context;

		this.anchorView = target;
		
		this.tabIndex = 0;

		// 默认显示在右上角
		position = 2;

		// Margin and offset are both 5dp, so with the default position 2 the badge sits offset
		// from the top and margin*3 (15dp) from the right.
		margin = dpToPx(5);

		offset = margin;

		color = BACKGROUND_COLOR;

		setTypeface(Typeface.DEFAULT_BOLD);

		int paddingPixels = dpToPx(5);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		Logger.log("BdgeViewMargin", "paddingPixels:"+paddingPixels);
		setTextColor(Color.WHITE);

		fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(200);

		fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(200);

		visible = false;

		if (this.anchorView != null) {
			View view = target;
			ViewGroup.LayoutParams params = view.getLayoutParams();

			ViewParent group = view.getParent();

			FrameLayout container = new FrameLayout(this.context);

			if (view instanceof TabWidget) {
				view = ((TabWidget) view).getChildTabViewAt(tabIndex);
				this.anchorView = view;

				((ViewGroup) view).addView(container, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));

				setVisibility(View.GONE);
				container.addView(this);
			} else {
				// A non-tab target must already have a ViewGroup parent, or this cast fails.
				ViewGroup parent = (ViewGroup) group;
				int index = parent.indexOfChild(view);

				// The target is removed before being added to the container because a view can
				// have only one parent. The container takes its slot and layout params, so the
				// surrounding layout keeps its order.
				parent.removeView(view);

				parent.addView(container, index, params);

				container.addView(view);

				setVisibility(View.GONE);
				container.addView(this);

				parent.invalidate();
			}

		} else {
			//如果不需要附加任何View
			showWithSize(false);
		}

	}
	
	//将dp值转化为pixels数字
	private int dpToPx(final int dp) {
		// At density 2.0, 5dp gives 10 pixels; the float result is truncated to an int.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 使徽章可见
	 */
	public final void show() {
		showWithSize(false);
	}

	/**
	 * 显示大小不同的徽章
	 * @param small true：显示较小的角标，false：显示较大的角标
	 */
	public final void showWithSize(final boolean small) {
		// A background that is already set is kept. Otherwise one rounded-rectangle drawable with
		// 8dp corners in the current color is built on first use and reused after that.
		if (getBackground() == null) {
			if (background == null) {
				int dp = dpToPx(8);
				
				float[] radii = new float[] { dp, dp, dp, dp, dp, dp, dp, dp};
				
				RoundRectShape r = new RoundRectShape(radii, null, null);
				ShapeDrawable bgDrawable = new ShapeDrawable(r);
				bgDrawable.getPaint().setColor(color);

				background = bgDrawable;
			}
			setBackgroundDrawable(background);
		}

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		// Position values outside 1 to 5 leave gravity and margins at the FrameLayout defaults.
		switch (position) {
		case 1: // 左上
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(margin, offset, 0, 0);
			break;
		case 2: // 右上
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, offset, margin *3, 0);
			break;
		case 3: // 左下
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(margin, 0, 0, offset);
			break;
		case 4: // 右下
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, margin, offset);
			break;
		case 5: // 居中
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
		}

		setLayoutParams(lp);

		// Width and height are set to the same fixed size, 12dp when small and 18dp otherwise,
		// overriding the WRAP_CONTENT given above.
		if (small) {
			getLayoutParams().height = dpToPx(12);
			getLayoutParams().width = dpToPx(12);
		} else {
			getLayoutParams().height = dpToPx(18);
			getLayoutParams().width = dpToPx(18);
		}

		setVisibility(View.VISIBLE);

		visible = true;
	}

	public final void hide() {
		setVisibility(View.GONE);
		visible = false;
	}
	
	/*
	 * 判断徽章是否已经显示
	 */
	@Override
	public boolean isShown() {
		// Reports shown only when the view hierarchy shows it and the last call was show or
		// showWithSize rather than hide.
		return super.isShown() && visible;
	}
}
