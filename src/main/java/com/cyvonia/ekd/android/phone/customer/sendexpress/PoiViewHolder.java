/*
 * Caches the three views of one POI row so recycled rows skip repeated findViewById lookups.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class PoiViewHolder {

    public TextView nameView;           // 名称
    public TextView addressView;        // 地址
    public RelativeLayout background;

}
