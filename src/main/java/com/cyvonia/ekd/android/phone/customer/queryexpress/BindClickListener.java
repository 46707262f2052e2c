/*
 * Action for the bind dialog in QueryExpressResultActivity. It dismisses the dialog and then
 * starts BindActivity with a push-left animation.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BindActivity;

final class BindClickListener implements android.view.View.OnClickListener {
    BindClickListener(QueryExpressResultActivity resultActivity) {
        activity = resultActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.bindDialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, BindActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to this
        // transition.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private final QueryExpressResultActivity activity;
}
