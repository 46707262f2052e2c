/*
 * Opens DetailInfoActivity for the tapped courier and passes that courier's DialingExpressInfo
 * from the list through the intent's bundle. The activity is started for a result with request
 * code 10, and the slide-left animation is applied to the transition.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.DetailInfoActivity;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

/**
 * 点击快递员的信息按钮
 */
final class CourierDetailListener implements View.OnClickListener {
    private final int position;
    final CourierAdapter adapter;

    CourierDetailListener(CourierAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {
        final Intent intent = new Intent();
        intent.setAction("intent_action_courier");//这里只是一个标记，区分是谁过来的
        DialingExpressInfo dialingInfo = (DialingExpressInfo) adapter.couriers.get(position);
        Bundle bundle = new Bundle();
        // putSerializable requires DialingExpressInfo to be Serializable; the detail screen
        // receives it through the intent's extras.
        bundle.putSerializable("DialingExpress", dialingInfo);
        intent.putExtras(bundle);
        intent.putExtra("intent_from_send_express", true);
        // The adapter's context must be a RegardCourierActivity, because the next lines cast it to
        // one to start for a result; any other context throws ClassCastException.
        // overridePendingTransition, called right after starting, applies the slide animation to
        // this transition.
        intent.setClass(adapter.context, DetailInfoActivity.class);
        ((RegardCourierActivity) this.adapter.context).startActivityForResult(intent, 10);
        ((RegardCourierActivity) this.adapter.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
