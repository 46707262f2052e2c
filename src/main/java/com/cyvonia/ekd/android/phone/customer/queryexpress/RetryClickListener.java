package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.text.TextUtils;
import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    RetryClickListener(QueryExpressResultActivity resultactivity) {
        activity = resultactivity;
    }

    @Override
    public final void onClick(View view) {
        if(TextUtils.isEmpty(activity.app.getUserId()))
        {
            QueryExpressResultActivity.access$2200(activity);
            return;
        } else
        {
            QueryExpressResultActivity.access$1200(activity, activity.companyCode, activity.expressNum, activity.companyName);
            return;
        }
    }

    private final QueryExpressResultActivity activity;
}
