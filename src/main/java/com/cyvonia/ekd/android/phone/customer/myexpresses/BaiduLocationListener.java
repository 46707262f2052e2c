/*
 * Handles Baidu location fixes for the courier location screen. A fix with set coordinates is
 * copied into an AddressInfo2 and stored as the app's data source. When that fix has no address
 * string, a reverse geocode is started, and its result goes to a MapSearchListener bound to this
 * object. Every call, including a null or unset fix, is then passed to the callback if one is
 * registered.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo2;

/**
 * 快递员位置页面的定位监听：记下我的位置（无地址时反查地址），再交给回调
 */
public final class BaiduLocationListener implements BDLocationListener {
	EKDApp app;
	private LocationCallback callback;
	private MKSearch search;

	public BaiduLocationListener(CourierLocInfoActivity activity) {
		app = (EKDApp) activity.getApplication();
		search = new MKSearch();
		// The search is initialised with the app's shared map manager and reports to a listener
		// that holds this object.
		search.init(app.mapManager, new MapSearchListener(this));
	}

	public final void setListener(LocationCallback locationCallback) {
		callback = locationCallback;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		// Null or unset coordinates skip storing and geocoding, but the callback below still runs,
		// possibly with null.
		if (location != null && !CommonUtils.isUnset(location.getLatitude(), location.getLongitude())) {
			AddressInfo2 info = new AddressInfo2();
			info.setLatitude(location.getLatitude());
			info.setLongitude(location.getLongitude());
			info.setRadius(location.getRadius());
			info.setProvince(location.getProvince());
			info.setCity(location.getCity());
			info.setDistrict(location.getDistrict());
			info.setAddress(location.getAddrStr());
			info.setStreet(location.getStreet());
			info.setStreetNumber(location.getStreetNumber());
			app.setDataSource(info);
			if (location.getAddrStr() == null || "".equals(location.getAddrStr())) {
				// GeoPoint takes integer microdegrees, so 39.915 becomes 39915000; the cast
				// truncates any finer fraction.
				search.reverseGeocode(new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6)));
			}
		}
		// Stays null until setListener is called, so fixes before that are only stored.
		if (callback != null) {
			callback.onLocationReceived(location);
		}
	}
}
