package com.cyvonia.ekd.android.phone.customer.util;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabWidget;

public class BadgeImageView extends ImageView
{

    private ShapeDrawable badgeDrawable;
    private View anchorView;
    private int position;
    private int badgeColor;
    private int horizontalMargin;
    private int verticalMargin;
    private boolean badgeShown;
    private int tabIndex;
    private static Animation showAnimation;
    private static Animation hideAnimation;
    private Context context;

    public BadgeImageView(Context context)
    {
    	this(context, null, android.R.attr.textViewStyle);
    } // BadgeImageView(Context)

    public BadgeImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.textViewStyle);
    } // BadgeImageView(Context, AttributeSet)

    public BadgeImageView(Context context, AttributeSet attrs, int defStyle)
    {
    	super(context, attrs, defStyle);
    	this.context = context;
    	
        this.anchorView = null;
        this.tabIndex = 0;
        this.position = 2;
        this.horizontalMargin = dipToPx(5);
        this.verticalMargin = this.horizontalMargin;
        this.badgeColor = 0;
        final int px1 = dipToPx(5);
        this.setPadding(px1, 0, px1, 0);
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200L);
        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200L);

        this.badgeShown = false;
        if(this.anchorView != null)
        {
            lbadgeTarget();
            return;
        }
        if(this.getBackground() == null)
        {
            if(this.badgeDrawable == null)
            {
                final int px2 = dipToPx(8);
                final RoundRectShape roundRectShape = new RoundRectShape(new float[]{px2, px2, px2, px2, px2, px2, px2, px2}, null, null);
                (this.badgeDrawable = new ShapeDrawable(roundRectShape)).getPaint().setColor(this.badgeColor);
            }
            this.setBackgroundDrawable(this.badgeDrawable);
        }
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        switch (this.position)
        {
            default:
                break;
            case 1:
                layoutParams.gravity = 51;
                layoutParams.setMargins(this.horizontalMargin, this.verticalMargin, 0, 0);
                break;
            case 2:
                layoutParams.gravity = 53;
                layoutParams.setMargins(0, this.verticalMargin, this.horizontalMargin, 0);
                break;
            case 3:
                layoutParams.gravity = 83;
                layoutParams.setMargins(this.horizontalMargin, 0, 0, this.verticalMargin);
                break;
            case 4:
                layoutParams.gravity = 85;
                layoutParams.setMargins(0, 0, this.horizontalMargin, this.verticalMargin);
                break;
            case 5:
                layoutParams.gravity = 17;
                layoutParams.setMargins(0, 0, 0, 0);
                break;
        }
        this.setLayoutParams(layoutParams);
        this.setVisibility(0);
        this.badgeShown = true;
    } // BadgeImageView(Context, AttributeSet, int)
    
    private void lbadgeTarget()
    {
    	View v = anchorView;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        ViewParent vp = v.getParent();
        FrameLayout container = new FrameLayout(context);
        if (v instanceof TabWidget)
        {
            v = ((TabWidget) v).getChildTabViewAt(tabIndex);
            anchorView = v;
            ((ViewGroup) v).addView(container, new ViewGroup.LayoutParams(-1, -1));
            setVisibility(View.GONE);
            container.addView(this);
            return;
        }
        ViewGroup group = ((ViewGroup) vp);
        int index = group.indexOfChild(v);
        group.removeView(v);
        group.addView(container, index, lp);
        container.addView(v);
        setVisibility(View.GONE);
        container.addView(this);
        group.invalidate();
    } // lbadgeTarget()
    
    private int dipToPx(final int dip)
    {
        return (int)TypedValue.applyDimension(1, (float)dip, this.getResources().getDisplayMetrics());
    } // dipToPx(int)
    
    @Override
    public boolean isShown()
    {
        return super.isShown() && this.badgeShown;
    } // isShown()
    
} // BadgeImageView class
