/*
 * Holds the views of one courier row. CourierAdapter looks them up once when the row is inflated
 * and stores the holder as the row's tag, so later binds reuse them.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CourierViewHolder {
    public RelativeLayout layout;//快递员信息背景
    public ImageView photo;//快递员图标
    public TextView nameText;//快递员姓名
    public TextView companyText;//快递员公司名
    public ImageView ratingImage;//快递员星级
    public TextView distanceText;//快递员距离
    public ImageView phoneButton;//打电话

    public ImageView verifyImage;//验证标记
    public ImageView regardStar;//关注星形标记
    final CourierAdapter adapter;
    CourierViewHolder(CourierAdapter adapter) {
        this.adapter = adapter;
    }
}
