/*
 * Callback contract invoked with a BDLocation once a location has been received.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import com.baidu.location.BDLocation;

/**
 * 地址解析成功的回调函数
 */
public interface LocationCallback {

	public void onLocationReceived(BDLocation location);

}
