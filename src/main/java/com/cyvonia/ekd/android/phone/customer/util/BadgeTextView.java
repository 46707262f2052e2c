/*
 * Text counterpart of BadgeImageView, used to show a count as bold white text on a coloured
 * rounded rectangle. The constructor fixes defaults, then either wraps an anchor view through
 * applyTo or, with no anchor, styles and positions itself with FrameLayout gravity and sets
 * badgeShown. applyTo puts the anchor and this badge into a shared FrameLayout so the badge
 * overlays it. dipToPx keeps paddings, margins and corner radii density-independent, and isShown
 * also requires badgeShown.
 */
package com.cyvonia.ekd.android.phone.customer.util;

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

/**
 * 给文本设置扩展，显示数量通用部件
 */
public class BadgeTextView extends TextView
{

	/**
	 * 默认颜色
	 */
    private static final int defaultColor = Color.parseColor("#CCFF0000");
    /**
     * 外部的view（被装饰的TView）
     */
    private View anchorView;
    /**
     * 显示位置
     */
    private int position;
    /**
     * 背景色
     */
    private int badgeColor;
    /**
     * 水平方向上的间距
     */
    private int horizontalMargin;
    /**
     * 垂直方向上的间距
     */
    private int verticalMargin;
    /**
     * 是否显示
     */
    private boolean badgeShown;
    /**
     * tab页
     */
    private int tabIndex;
    /**
     * 显示动画
     */
    private static Animation showAnimation;
    /**
     * 隐藏动画
     */
    private static Animation hideAnimation;
    /**
     * Kept for building the wrapping FrameLayout in applyTo.
     */
    private Context context;
    /**
     * Rounded background built lazily, created at most once and installed only when the
     * constructor finds no background set.
     */
    private ShapeDrawable badgeDrawable;

    public BadgeTextView(Context context)
    {
        this(context, null, android.R.attr.textViewStyle);
    }

    public BadgeTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        /** 初始化属性 **/
        anchorView = null;
        tabIndex = 0;
        position = 2;
        horizontalMargin = dipToPx(5);
        verticalMargin = horizontalMargin;
        // The default colour reaches the screen only through the generated rounded background, not
        // through the text.
        badgeColor = defaultColor;
        setTypeface(Typeface.DEFAULT_BOLD);
        final int px = dipToPx(5);
        // Horizontal padding only, 5 dp on each side (10 px at density 2.0), so the count clears
        // the rounded ends; vertical padding is zero.
        setPadding(px, 0, px, 0);
        setTextColor(Color.WHITE);
        
        /** 设置动画 **/
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);
        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);
        badgeShown = false;
        
        // With no anchor, the badge styles itself in place; with an anchor, it is moved into a
        // wrapper and stays hidden.
        if (anchorView != null)
        {
        	applyTo();
        }
        else
        {
        	// A background supplied by the layout or style wins over the generated badge shape.
        	if (getBackground() == null)
            {
                if (badgeDrawable == null)
                {
                    final int corner = dipToPx(8);
                    // Four corner pairs of x and y radii; at density 2.0, each radius is 16 px.
                    float[] outside = new float[]{ corner, corner, corner, corner, corner, corner, corner, corner };
                    final RoundRectShape roundRectShape = new RoundRectShape(outside, null, null);
                    ShapeDrawable sd = new ShapeDrawable(roundRectShape); // draw
                    sd.getPaint().setColor(badgeColor);
                    badgeDrawable = sd;
                }
                setBackgroundDrawable(badgeDrawable); // draw bg
            }
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Position 2 puts the badge top-right, with verticalMargin above it and
            // horizontalMargin to its right; codes outside 1 to 5 leave gravity unset.
            switch (position)
            {
                default:
                    break;
                case 1:
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    layoutParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
                    break;
                case 2:
                    layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    layoutParams.setMargins(0, verticalMargin, horizontalMargin, 0);
                    break;
                case 3:
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    layoutParams.setMargins(horizontalMargin, 0, 0, verticalMargin);
                    break;
                case 4:
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    layoutParams.setMargins(0, 0, horizontalMargin, verticalMargin);
                    break;
                case 5:
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.setMargins(0, 0, 0, 0);
                    break;
            }
            // Only meaningful when the parent is a FrameLayout.
            setLayoutParams(layoutParams); // draw pos
            setVisibility(View.VISIBLE);
            badgeShown = true;
        }
    }
    
    /**
     * 将view包装起来
     */
    private void applyTo()
    {
    	View target = anchorView; // queried view
        // The layout params and parent are captured before the target leaves its parent, then
        // handed to the new container.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(context);
        if (target instanceof TabWidget)
        {
            // A TabWidget is not wrapped itself; the tab at tabIndex receives a full-size
            // container and replaces the anchor.
            target = ((TabWidget) target).getChildTabViewAt(tabIndex);
            anchorView = target;
            ((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setVisibility(View.GONE);
            container.addView(this);
            return;
        }
        ViewGroup group = ((ViewGroup) parent);
        int index = group.indexOfChild(target);
        group.removeView(target);
        // Inserting at the old index with the old params keeps the order and sizing of the
        // siblings unchanged.
        group.addView(container, index, lp);
        container.addView(target);
        setVisibility(View.GONE);
        // As the last child of the FrameLayout, it is drawn above the target; it stays GONE until
        // shown.
        container.addView(this);
        group.invalidate();
    } // applyTo()
    
    private int dipToPx(final int dip)
    {
        // Scales dp by display density and truncates; for example, 8 dp at density 1.5 gives 12
        // px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dip, this.getResources().getDisplayMetrics());
    }
    
    @Override
    public boolean isShown()
    {
        // Combines normal visibility with the badge's own shown flag.
        return super.isShown() && this.badgeShown;
    }
    
}
