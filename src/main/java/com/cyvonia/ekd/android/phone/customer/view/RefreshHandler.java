/*
 * Handles refresh messages for the more fragment. Code 1 refreshes the user info at once. Code 2
 * first hides the activity's baffle layout and the fragment's content view, then refreshes.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 刷新用户信息处理器
 */
final class RefreshHandler extends Handler {
    final MoreFragment owner;

    RefreshHandler(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                owner.refreshUserInfo();
                break;
            case 2:
                // 隐藏遮罩和加载视图后刷新
                owner.activity.baffleLayout.setVisibility(View.GONE);
                owner.contentView.setVisibility(View.GONE);
                owner.refreshUserInfo();
                break;
            // Any other code is ignored.
            default:
        }
    }
}
