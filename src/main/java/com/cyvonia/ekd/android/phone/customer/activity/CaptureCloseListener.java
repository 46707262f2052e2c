/*
 * Closes the capture screen on click and swaps in the push-right animation pair.
 * overridePendingTransition has to follow finish to affect this exit.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class CaptureCloseListener implements View.OnClickListener {

    final CapturePortraitActivity activity;
    
    CaptureCloseListener(CapturePortraitActivity capturePortraitActivity) {
        this.activity = capturePortraitActivity;
    }
    
    @Override
    public void onClick(View v) {
    	activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);

    }

}
