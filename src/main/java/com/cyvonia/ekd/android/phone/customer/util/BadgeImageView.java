/*
 * ImageView that styles itself as a small badge. The constructor sets default spacing and a
 * rounded background, places the view with FrameLayout gravity and marks it shown. The anchor
 * fields describe a view to decorate; applyTo moves such a view into a new FrameLayout together
 * with this badge, so the badge draws over it. isShown adds the badgeShown flag to the normal
 * visibility test, and all dp sizes go through dipToPx so they scale with screen density.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import android.content.Context;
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
    /**
     * Static, so every new instance replaces the animations shared by all instances: 200 ms alpha
     * fades, in with deceleration and out with acceleration.
     */
    private static Animation showAnimation;
    private static Animation hideAnimation;
    private Context context;

    public BadgeImageView(Context context)
    {
    	// Both shorter constructors pass the text view style attribute as the default style.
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
        // Position codes are 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right and 5 centre;
        // any other value leaves gravity and margins unset.
        this.position = 2;
        this.horizontalMargin = dipToPx(5);
        this.verticalMargin = this.horizontalMargin;
        // Colour 0 has zero alpha, so the generated rounded background paints nothing visible.
        this.badgeColor = 0;
        final int padding = dipToPx(5);
        this.setPadding(padding, 0, padding, 0);
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200L);
        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200L);

        this.badgeShown = false;
        if(this.anchorView != null)
        {
            applyTo();
            return;
        }
        // A background from XML attributes or the style is kept; the rounded drawable is installed
        // only when no background is set.
        if(this.getBackground() == null)
        {
            if(this.badgeDrawable == null)
            {
                final int radius = dipToPx(8);
                // The eight radii give the x and y radius for each of the four corners; at density
                // 2.0, dipToPx(8) gives 16 px per radius. The null inset arguments make the shape
                // solid.
                final RoundRectShape roundRectShape = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
                (this.badgeDrawable = new ShapeDrawable(roundRectShape)).getPaint().setColor(this.badgeColor);
            }
            this.setBackgroundDrawable(this.badgeDrawable);
        }
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With position 2, the badge goes to the top-right corner with 5 dp top and right margins,
        // which is 10 px each at density 2.0.
        switch (this.position)
        {
            default:
                break;
            case 1:
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.setMargins(this.horizontalMargin, this.verticalMargin, 0, 0);
                break;
            case 2:
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                layoutParams.setMargins(0, this.verticalMargin, this.horizontalMargin, 0);
                break;
            case 3:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                layoutParams.setMargins(this.horizontalMargin, 0, 0, this.verticalMargin);
                break;
            case 4:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, this.horizontalMargin, this.verticalMargin);
                break;
            case 5:
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.setMargins(0, 0, 0, 0);
                break;
        }
        // These params take effect only when the badge sits inside a FrameLayout, such as the
        // container that applyTo builds.
        this.setLayoutParams(layoutParams);
        this.setVisibility(View.VISIBLE);
        this.badgeShown = true;
    } // BadgeImageView(Context, AttributeSet, int)
    
    private void applyTo()
    {
    	// The target's layout params and parent are read before the target is removed, because
    	// removal detaches it from that parent.
    	View target = anchorView;
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(context);
        if (target instanceof TabWidget)
        {
            // For a tab strip, the badge goes into the tab at tabIndex instead, and that tab
            // becomes the anchor; the tab view must be a ViewGroup.
            target = ((TabWidget) target).getChildTabViewAt(tabIndex);
            anchorView = target;
            ((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setVisibility(View.GONE);
            container.addView(this);
            return;
        }
        ViewGroup group = ((ViewGroup) parent);
        // The container takes the target's old index and layout params, so it fills the same slot
        // in the parent.
        int index = group.indexOfChild(target);
        group.removeView(target);
        group.addView(container, index, lp);
        container.addView(target);
        setVisibility(View.GONE);
        // Added after the target so the FrameLayout draws the badge on top; it starts GONE until
        // shown.
        container.addView(this);
        group.invalidate();
    } // applyTo()
    
    private int dipToPx(final int dip)
    {
        // The result is truncated; at density 1.5, 5 dp is 7.5 and becomes 7 px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dip, this.getResources().getDisplayMetrics());
    } // dipToPx(int)
    
    @Override
    public boolean isShown()
    {
        // Reports visible only when the view hierarchy is shown and the badge flag is set.
        return super.isShown() && this.badgeShown;
    } // isShown()
    
} // BadgeImageView class
