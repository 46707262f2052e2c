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
    private NearbySearcher locationInfo;

    public LocationSearcher(Context acontext, Handler handler) {
        mapManager = ((EKDApp) acontext.getApplicationContext()).mapManager;
        mapManager.start();
        search = new MKSearch();
        search.init(mapManager, new SearchResultListener(this));
        this.context = acontext;
        this.app = (EKDApp) acontext.getApplicationContext();
        this.handler = handler;
    }


    /**
     * 查询关键字提示信息（suggestion search）
     */
    public final void searchSuggestions(String key) {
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
    public void onReceiveLocation(BDLocation arg0) {
        if (locating) {
            // 正在定位过程中
            if (arg0 != null) {
                if (CommonUtils.isZero(arg0.getLongitude())
                        && CommonUtils.isZero(arg0.getLatitude())) {
                    // 如果查询不到位置
                    if (fixCount++ == 3) { // 连续4次查询不到位置
                        fixCount = 0;
                    } else {
                        return;
                    }

                    // 停止定位
                    locating = false;

                    if (!CommonUtils.isZero(app.getDataSource().getLatitude())
                            || !CommonUtils.isZero(app.getDataSource()
                            .getLongitude())) {
                        // 如果原地址不为空
                        // 根据经纬度查询附近物流人员信息
                        locationInfo.searchNearby(app.getDataSource()
                                .getLatitude(), app.getDataSource()
                                .getLongitude());
                    }
                } else {
                    app.setBackupDataSource(null);
                    fixCount = 0;
                    locating = false;

                    // 返回定位结果
                    AddressInfo2 a = new AddressInfo2();
                    a.setLatitude(arg0.getLatitude());
                    a.setLongitude(arg0.getLongitude());
                    a.setRadius(arg0.getRadius());
                    if (arg0.getAddrStr() != null
                            && !"".equals(arg0.getAddrStr())) {
                        a.setProvince(arg0.getProvince());
                        a.setCity(arg0.getCity());
                        a.setDistrict(arg0.getDistrict());
                        try {
                            a.setTime(DateFormats.dateTimeSeconds.parse(
                                    arg0.getTime()).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // 地址信息
                        if (arg0.getAddrStr() == null
                                || arg0.getAddrStr().trim().length() == 0)
                            a.setAddress("");
                        else
                            a.setAddress(arg0.getAddrStr());
                        a.setStreet(arg0.getStreet());
                        a.setStreetNumber(arg0.getStreetNumber());

                    } else {
                        // 根据经纬度搜索地理信息
                        search
                                .reverseGeocode(new GeoPoint(
                                        (int) (arg0.getLatitude() * 1E6),
                                        (int) (arg0.getLongitude() * 1E6)));
                    }

                    app
                            .setDataSource(a);
                    // 根据经纬度查询附近物流人员信息
                    locationInfo
                            .searchNearby(
                                    app.getDataSource()
                                            .getLatitude(),
                                    app.getDataSource()
                                            .getLongitude());
                }
            }
        } else {
            // 不在定位的状态，定位
            if (arg0 != null
                    && !CommonUtils.isUnset(arg0.getLatitude(), arg0
                    .getLongitude())) {
                app.setBackupDataSource(null);
                lastLocation = arg0;

                // 返回定位结果
                AddressInfo2 a = new AddressInfo2();
                a.setLatitude(arg0.getLatitude());
                a.setLongitude(arg0.getLongitude());
                a.setRadius(arg0.getRadius());
                if (arg0.getAddrStr() != null
                        && !"".equals(arg0.getAddrStr())) {
                    a.setProvince(arg0.getProvince());
                    a.setCity(arg0.getCity());
                    a.setDistrict(arg0.getDistrict());
                    try {
                        a.setTime(DateFormats.dateTimeSeconds.parse(
                                arg0.getTime()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // 地址信息
                    if (arg0.getAddrStr() == null
                            || arg0.getAddrStr().trim().length() == 0)
                        a.setAddress("");
                    else
                        a.setAddress(arg0.getAddrStr());
                    a.setStreet(arg0.getStreet());
                    a.setStreetNumber(arg0.getStreetNumber());

                } else {
                    // 根据经纬度搜索地理信息
                    search.reverseGeocode(new GeoPoint(
                            (int) (arg0.getLatitude() * 1E6),
                            (int) (arg0.getLongitude() * 1E6)));
                }

                app.setDataSource(a);
                // 根据经纬度查询附近物流人员信息
                locationInfo.searchNearby(
                        app.getDataSource().getLatitude(),
                        app.getDataSource().getLongitude());
            } else {
                lastLocation = null;
            }
        }
    }
}//end:LocationSearcher
