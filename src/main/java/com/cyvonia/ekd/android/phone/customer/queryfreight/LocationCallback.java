/*
 * Callback through which NearbyLocator reports the fix that ends an active locating run.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import com.baidu.location.BDLocation;

public abstract interface LocationCallback {
    public abstract void onLocationReceived(BDLocation location);
}
