package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

/**
 * Two-state slide switch drawn from three bitmaps. It acts as its own touch listener.
 */
public class SlipButton extends View implements View.OnTouchListener {
    /** record current state */
    private boolean checked = false;
    /** record if it is sliding */
    private boolean dragging = false;
    /** whether a listener has been set */
    private boolean hasListener = false;
    /** the click function is enabled or not */
    private boolean enabled = true;
    /** the X location when down */
    private float downX;
    /** current X location for slide */
    private float slidePos;
    /** the background for on */
    private Bitmap leftBitmap;
    /** the background for off */
    private Bitmap rightBitmap;
    /** slider */
    private Bitmap thumbBitmap;
    /** the slider bounds in the off state */
    private Rect leftBounds;
    /** the slider bounds in the on state */
    private Rect rightBounds;
    private ToggleListener listener;
    private boolean pendingFlip;

    /**
     * Description:construction method
     *
     * @param context
     */
    public SlipButton(Context context) {
        super(context);
        loadBitmaps();
    }

    /**
     * Description:the second constructor
     *
     * @param context
     * @param attrs
     *            : the attribute from xml
     */
    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    /**
     * construction method
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public SlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadBitmaps();
    }

    /**
     * Description: This method will init all the bitmaps and the slider
     * bounds, and register this view as its own touch listener.
     *
     */
    private void loadBitmaps() {
        leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_left_1);
        rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_right_1);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_1);

        leftBounds = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
        // The "on" slot sits at the right edge of the right bitmap. For example, a right width of
        // 100 and a thumb width of 40 gives left = 60.
        rightBounds = new Rect(rightBitmap.getWidth() - thumbBitmap.getWidth(), 0, rightBitmap.getWidth(), thumbBitmap.getHeight());
        setOnTouchListener(this);

    }

    /**
     * Description:set togglelistener
     *
     * @param listener
     */
    public final void setListener(ToggleListener listener) {
        hasListener = true;
        this.listener = listener;
    }

    /**
     * Description:set the default state
     *
     * @param checked
     *            :is on or off by current state
     */
    public final void setChecked(boolean checked) {
        // This never notifies the listener, so it is the way to set the state from code without a
        // callback.
        if (checked) {
            slidePos = leftBitmap.getWidth();
            this.checked = true;
        } else {
            slidePos = 0;
            this.checked = false;
        }

        invalidate();
    }

    /**
     * Description: draws the background and the slider
     *
     * @param canvas
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x;

        // The background follows the slider position rather than checked. With a left width of
        // 100, a slidePos of 49 draws the right bitmap.
        if (slidePos < leftBitmap.getWidth() / 2) {
            canvas.drawBitmap(rightBitmap, matrix, paint);
        } else {
            canvas.drawBitmap(leftBitmap, matrix, paint);
        }

        if (dragging) {
            if (slidePos >= leftBitmap.getWidth()) {
                x = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
            } else if (slidePos < 0) {
                x = 0;
            } else {
                // While dragging, the thumb is centred on the finger. For example, slidePos 70
                // with thumb 40 gives x = 50.
                x = slidePos - thumbBitmap.getWidth() / 2;
            }
        } else {
            if (checked) {
                x = rightBounds.left;
                canvas.drawBitmap(leftBitmap, matrix, paint);
            } else {
                x = leftBounds.left;
            }

        }
        if (pendingFlip) {
            canvas.drawBitmap(leftBitmap, matrix, paint);
            x = rightBounds.left;
            pendingFlip = !pendingFlip;
        }

        // Keeps the thumb inside [0, leftWidth - thumbWidth].
        if (x < 0) {
            x = 0;
        } else if (x > leftBitmap.getWidth() - thumbBitmap.getWidth()) {
            x = leftBitmap.getWidth() - thumbBitmap.getWidth();
        }
        canvas.drawBitmap(thumbBitmap, x, 0, paint);
    }

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		// When disabled, every touch is consumed and the state does not change.
		if (!enabled) {
			return true;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down outside the left bitmap's area is not consumed, so no drag starts.
			if (event.getX() > leftBitmap.getWidth()
					|| event.getY() > leftBitmap.getHeight()) {
				return false;
			}

			dragging = true;
			downX = event.getX();
			slidePos = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			slidePos = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			boolean lastChecked = checked;
			// Any release flips the state, whatever the drag distance, so both a tap and a drag
			// toggle the switch.
			checked = !checked;

			if (checked) {
				slidePos = leftBitmap.getWidth();
			} else {
				slidePos = 0;
			}
			if (hasListener && lastChecked != checked) {
				listener.onToggled(checked);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			lastChecked = checked;

			// On cancel, the thumb's position decides the state: at or past half the left width
			// means on.
			if (slidePos >= leftBitmap.getWidth() / 2) {
				slidePos = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				checked = true;
			} else {
				slidePos = slidePos - thumbBitmap.getWidth() / 2;
				checked = false;
			}

			if (hasListener && lastChecked != checked) {
				listener.onToggled(checked);
			}
			break;
		default:
			break;
		}

		// Redraws after every event this method handles.
		invalidate();
		return true;

	}
}
