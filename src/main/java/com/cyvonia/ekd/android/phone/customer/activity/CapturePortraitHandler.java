/*
 * Handles every message the same way, whatever its what value. It plays the exit animations on the
 * top and bottom splash views, hides them, and tells the capture activity that its first resume
 * has completed.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.Logger;

final class CapturePortraitHandler extends Handler {

    final CapturePortraitActivity activity;

    CapturePortraitHandler(CapturePortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
    	super.handleMessage(message);
    	// 隐藏顶部和底部栏
    	activity.splashUp.setAnimation(activity.splashUpExit);
    	activity.splashUp.setVisibility(View.GONE);
    	activity.splashDown.setAnimation(activity.splashDownExit);
    	activity.splashDown.setVisibility(View.GONE);
    	activity.setFirstResumeDone();
    	Logger.log("onResume", "handler_camera....view gone");
    }    

}
