/*
 * Click handler bound to one DialingExpressInfo entry. It dismisses the courier dialog, then
 * creates an order with that entry's company id and courier id through a new OrderCreator for the
 * activity.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.OrderCreator;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

final class ExpressSendOnClick implements View.OnClickListener {
    ExpressSendOnClick(EKDActivity activity, DialingExpressInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        activity.courierDialog.dismiss();
        new OrderCreator(activity).createOrder(item.getCompanyId(),
                item.getCourierId());
    }

    private final EKDActivity activity;
    private final DialingExpressInfo item;
}
