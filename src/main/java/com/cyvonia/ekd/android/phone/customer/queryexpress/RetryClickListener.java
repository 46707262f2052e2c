/*
 * Requires a bound user before toggling attention. A null or empty user id shows the bind dialog.
 * Otherwise toggleAttention is called with the activity's company code, waybill number and company
 * name.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.text.TextUtils;
import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    RetryClickListener(QueryExpressResultActivity resultActivity) {
        activity = resultActivity;
    }

    @Override
    public final void onClick(View view) {
        if(TextUtils.isEmpty(activity.app.getUserId()))
        {
            activity.showBindDialog();
            return;
        } else
        {
            activity.toggleAttention(activity.companyCode, activity.expressNo, activity.companyName);
            return;
        }
    }

    private final QueryExpressResultActivity activity;
}
