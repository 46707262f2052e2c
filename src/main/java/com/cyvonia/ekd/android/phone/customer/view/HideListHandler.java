/*
 * Hides the attention fragment's result list on any message, whatever its what or contents. The
 * fragment hands this handler to its adapter.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideListHandler extends Handler {
    private final ExpressAttentFragment fragment;

    HideListHandler(ExpressAttentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        fragment.listView.setVisibility(View.GONE);
    }
}
