/*
 * Receives each location fix that the location tracker passes on.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import com.baidu.location.BDLocation;

public interface LocationCallback {

	void onLocation(BDLocation location);

}
