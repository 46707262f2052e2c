/*
 * Handles the result of a follow or unfollow request on the detail screen, hiding the progress
 * view for every message. What 0 flips the express record's followed state, and the button, rating
 * view and regardType change with it. Any other what shows msg.obj as a toast.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class FollowToggleHandler extends Handler {

    final DetailInfoActivity activity;
    
    FollowToggleHandler(DetailInfoActivity detailInfoActivity) {
        this.activity = detailInfoActivity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        CommonUtils.hideView(activity.progressView);
        switch (msg.what) {
            case 0:
            	activity.markRegardChanged();
            	if (activity.express.isRegarded()) {
                    activity.express.setRegarded(false);
                    activity.regardButton.setText("关注");
    				activity.regardButton.setBackgroundResource(R.drawable.btn_green_x);
    				activity.regardRatingView.setVisibility(View.GONE);
    				// regardType records the action just applied: following then unfollowing
    				// leaves 2, while a single follow leaves 1.
    				activity.regardType = 2;//取消关注
                } else {
                    activity.express.setRegarded(true);
                    activity.regardButton.setText("取消关注");
    				activity.regardButton.setBackgroundResource(R.drawable.btn_orange_x);
    				activity.regardRatingView.setVisibility(View.VISIBLE);
                    activity.regardType = 1;//关注
                }
            	break;
            default:
            	// msg.obj must be a String here, or the cast throws ClassCastException.
            	activity.showToast((String)msg.obj);
                break;
        }
        super.handleMessage(msg);
    }
        
}
