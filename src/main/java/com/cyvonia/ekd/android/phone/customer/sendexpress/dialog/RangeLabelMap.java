/*
 * Distance-to-label table for the range picker, keyed by the metre values in rangeValues.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.dialog;

import android.util.SparseArray;

final class RangeLabelMap extends SparseArray {

    RangeLabelMap() {
        put(300, "300米");
        put(500, "500米");
        put(1000, "1 公里");
        put(2000, "2 公里");
        put(5000, "5 公里");
    }

}
