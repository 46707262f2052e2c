/*
 * Turns fixes from the Baidu location service into an AddressInfo2 that becomes the app's data
 * source, then starts a nearby search for couriers around its coordinates. It also forwards
 * keyword suggestion and in-city POI searches to a shared MKSearch. The constructor binds that
 * MKSearch to a SearchResultListener holding this object, so search and reverse-geocode results
 * arrive there rather than here. onReceiveLocation works in two modes chosen by the locating flag:
 * while locating it tolerates a run of empty fixes before giving up, and otherwise it takes any
 * set fix and remembers it in lastLocation.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.NearbySearcher;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo2;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.DateFormats;

import java.text.ParseException;

public final class LocationSearcher implements BDLocationListener {
    private int attempts = 0;
    private SearchCallback callback;
    // 定位失败次数
    private int fixCount = 0;
    // 是否正在进行定位
    private boolean locating;
    private long lastSearchTime = 0;
    private Context context;

    private boolean enabled = true;
    // 最后一次定位信息
    private BDLocation lastLocation;

    EKDApp app;
    Handler handler = null;

    private BMapManager mapManager;
    private MKSearch search;
    private NearbySearcher nearbySearcher;

    /**
     * The context's application object must be an EKDApp, because both the map manager and app are
     * obtained from it by cast; the map manager is started before MKSearch.init is given it.
     */
    public LocationSearcher(Context context, Handler handler) {
        mapManager = ((EKDApp) context.getApplicationContext()).mapManager;
        mapManager.start();
        search = new MKSearch();
        search.init(mapManager, new SearchResultListener(this));
        this.context = context;
        this.app = (EKDApp) context.getApplicationContext();
        this.handler = handler;
        nearbySearcher = new NearbySearcher(context);
    }


    /**
     * 查询关键字提示信息（suggestion search）
     */
    public final void searchSuggestions(String key) {
        // The null second argument passes no city; message 3 is sent to the caller's handler as
        // soon as the request is made, not when results arrive through the SearchResultListener.
        search.suggestionSearch(key, null);
        handler.sendEmptyMessage(3);// 建议搜索时，显示搜索动画
    }

    /**
     * 根据关键字和指定城市进行poi查询
     *
     * @param key
     * @param city
     */
    public final void searchPoiInCity(String key, String city) {
        search.poiSearchInCity(city, key);
        handler.sendEmptyMessage(3);// 关键字检索poi时，显示搜索动画
    }

    // 定位监听器
    @Override
    public void onReceiveLocation(BDLocation location) {
        // The locating flag is cleared only in this branch, after the fourth empty fix or the
        // first valid one.
        if (locating) {
            // 正在定位过程中
            if (location != null) {
                // Zero in both coordinates counts as no fix. Tracing fixCount from 0, the first
                // three empty fixes compare 0, 1 and 2 with 3 and return early while the count
                // climbs to 3; the fourth compares 3, resets the count to 0 and stops locating. A
                // valid fix in between also resets the count.
                if (CommonUtils.isZero(location.getLongitude())
                        && CommonUtils.isZero(location.getLatitude())) {
                    // 如果查询不到位置
                    if (fixCount++ == 3) { // 连续4次查询不到位置
                        fixCount = 0;
                    } else {
                        return;
                    }

                    // 停止定位
                    locating = false;

                    // After giving up, the search falls back to the coordinates already in the
                    // data source; if both are zero, no nearby search starts.
                    if (!CommonUtils.isZero(app.getDataSource().getLatitude())
                            || !CommonUtils.isZero(app.getDataSource()
                            .getLongitude())) {
                        // 如果原地址不为空
                        // 根据经纬度查询附近物流人员信息
                        nearbySearcher.searchNearby(app.getDataSource()
                                .getLatitude(), app.getDataSource()
                                .getLongitude());
                    }
                } else {
                    // A valid fix supersedes any backup data source and ends locating mode.
                    app.setBackupDataSource(null);
                    fixCount = 0;
                    locating = false;

                    // 返回定位结果
                    AddressInfo2 address = new AddressInfo2();
                    address.setLatitude(location.getLatitude());
                    address.setLongitude(location.getLongitude());
                    address.setRadius(location.getRadius());
                    // A non-empty address string means the fix already carries region data;
                    // otherwise only coordinates, radius and no region are stored, and a reverse
                    // geocode is requested in microdegrees, so a latitude of 39.915 becomes
                    // 39915000 after the int cast truncates. An address string made only of spaces
                    // passes this test and is later stored as an empty address.
                    if (location.getAddrStr() != null
                            && !"".equals(location.getAddrStr())) {
                        address.setProvince(location.getProvince());
                        address.setCity(location.getCity());
                        address.setDistrict(location.getDistrict());
                        try {
                            // A time string that fails to parse leaves the address time unset but
                            // keeps every other field.
                            address.setTime(DateFormats.dateTimeSeconds.parse(
                                    location.getTime()).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // 地址信息
                        if (location.getAddrStr() == null
                                || location.getAddrStr().trim().length() == 0)
                            address.setAddress("");
                        else
                            address.setAddress(location.getAddrStr());
                        address.setStreet(location.getStreet());
                        address.setStreetNumber(location.getStreetNumber());

                    } else {
                        // 根据经纬度搜索地理信息
                        search
                                .reverseGeocode(new GeoPoint(
                                        (int) (location.getLatitude() * 1E6),
                                        (int) (location.getLongitude() * 1E6)));
                    }

                    // The new address replaces the data source before searchNearby reads the
                    // coordinates back from it, so the search uses this fix even while a reverse
                    // geocode is still pending.
                    app
                            .setDataSource(address);
                    // 根据经纬度查询附近物流人员信息
                    nearbySearcher
                            .searchNearby(
                                    app.getDataSource()
                                            .getLatitude(),
                                    app.getDataSource()
                                            .getLongitude());
                }
            }
        } else {
            // 不在定位的状态，定位
            if (location != null
                    && !CommonUtils.isUnset(location.getLatitude(), location
                    .getLongitude())) {
                // Outside locating mode no empty fixes are counted: a null location, or one that
                // CommonUtils.isUnset rejects, only clears lastLocation, while a set fix is
                // handled as a valid fix is above and also kept in lastLocation.
                app.setBackupDataSource(null);
                lastLocation = location;

                // 返回定位结果
                AddressInfo2 address = new AddressInfo2();
                address.setLatitude(location.getLatitude());
                address.setLongitude(location.getLongitude());
                address.setRadius(location.getRadius());
                if (location.getAddrStr() != null
                        && !"".equals(location.getAddrStr())) {
                    address.setProvince(location.getProvince());
                    address.setCity(location.getCity());
                    address.setDistrict(location.getDistrict());
                    try {
                        address.setTime(DateFormats.dateTimeSeconds.parse(
                                location.getTime()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // 地址信息
                    if (location.getAddrStr() == null
                            || location.getAddrStr().trim().length() == 0)
                        address.setAddress("");
                    else
                        address.setAddress(location.getAddrStr());
                    address.setStreet(location.getStreet());
                    address.setStreetNumber(location.getStreetNumber());

                } else {
                    // 根据经纬度搜索地理信息
                    search.reverseGeocode(new GeoPoint(
                            (int) (location.getLatitude() * 1E6),
                            (int) (location.getLongitude() * 1E6)));
                }

                // As in locating mode, the data source is replaced first so that the nearby search
                // reads this fix's coordinates.
                app.setDataSource(address);
                // 根据经纬度查询附近物流人员信息
                nearbySearcher.searchNearby(
                        app.getDataSource().getLatitude(),
                        app.getDataSource().getLongitude());
            } else {
                lastLocation = null;
            }
        }
    }
}//end:LocationSearcher
