/*
 * Takes location fixes, saves the position as the app's address data and starts a nearby search
 * for the given company from it. After startLocating it runs in active mode. There it reports the
 * first non-zero fix, or the fourth straight zero fix, to the callback and then leaves that mode.
 * Outside active mode it counts fixes and acts only on the second one. When a fix has no address
 * text, an MKSearch reverse geocode lets ReverseGeocodeListener fill in the address. setCallback
 * must come before startLocating, because the active path calls the callback without a null check.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.NearbySearcher;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.DateFormats;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo2;

import java.text.ParseException;
import java.util.Date;

public final class NearbyLocator implements BDLocationListener {
    private LocationClient locationClient;
    private LimitedSearchNearbyActivity activity;
    /**
     * Written only in the passive path: the second fix when it is usable, otherwise null.
     */
    private BDLocation lastLocation;
    private LocationCallback callback;
    private boolean locating;
    /**
     * Counts fixes received outside active mode. It is never reset, so only the second such fix
     * triggers work, at most once per instance.
     */
    private int count = 0;
    /**
     * Consecutive zero-coordinate fixes in active mode; reset on a good fix or when giving up.
     */
    private int retryCount = 0;
    private long lastTime = 0;
    private boolean firstRound = true;
    private String companyId;
    EKDApp app;

    private NearbySearcher nearbySearcher;
    private BMapManager mapManager;
    private MKSearch search;

    public NearbyLocator(LimitedSearchNearbyActivity activity, LocationClient locationClient, String companyId) {
        this.activity = activity;
        this.locationClient = locationClient;
        app = (EKDApp) activity.getApplication();
        this.companyId = companyId;
        nearbySearcher = new NearbySearcher(activity);

        // Starts the app's shared map manager and binds MKSearch to it, with
        // ReverseGeocodeListener receiving the results.
        mapManager = ((EKDApp) activity.getApplication()).mapManager;
        mapManager.start();
        search = new MKSearch();
        search.init(mapManager, new ReverseGeocodeListener(this));
    }

    public final void startLocating() {
        locating = true;
        locationClient.start();
    }

    public final void setCallback(LocationCallback locationCallback) {
        callback = locationCallback;
    }

    @Override
    public final void onReceiveLocation(BDLocation location){
        if(locating){
            if(location != null){
                // zero coordinates: wait for a few more fixes before giving up
                if((CommonUtils.isZero(location.getLongitude())) && (CommonUtils.isZero(location.getLatitude()))){
                    // The post-increment compares the old value. The first three zero fixes raise
                    // retryCount to 1, 2 and 3, and the fourth one sees 3. It then gives up and
                    // still passes that zero location to the callback.
                    if (retryCount++ == 3){
                            retryCount = 0;
                            callback.onLocationReceived(location);
                            locating = false;
                            // After giving up, the search uses coordinates already stored on the
                            // app, unless both are zero.
                            if((!CommonUtils.isZero(app.getDataSource().getLatitude())) || (!CommonUtils.isZero(app.getDataSource().getLongitude())) ){
                                nearbySearcher.searchByCompany(app.getDataSource().getLongitude(), app.getDataSource().getLatitude(), companyId);
                            }
                    }
                }else{
                    retryCount = 0;
                    callback.onLocationReceived(location);
                    locating = false;

                    // The record built here replaces the app's data source below, whichever
                    // address branch runs.
                    AddressInfo2 info = new AddressInfo2();
                    info.setLatitude(location.getLatitude());
                    info.setLongitude(location.getLongitude());
                    info.setRadius(location.getRadius());
                    if(location.getAddrStr() == null || "".equals(location.getAddrStr())){
                        // GeoPoint takes microdegrees: latitude 31.2345 becomes 31234500, and the
                        // cast drops any remaining fraction.
                        GeoPoint newGeoPoint = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
                        // ReverseGeocodeListener writes into app.getDataSource(), so it fills this
                        // info only if its result arrives after setDataSource below.
                        search.reverseGeocode(newGeoPoint);
                    }else{
                        info.setProvince(location.getProvince());
                        info.setCity(location.getCity());
                        info.setDistrict(location.getDistrict());
                        try
                        {
                            Date date;
                            // On a ParseException the stack trace is printed, the time stays unset
                            // and the rest of the record is still filled.
                            date = DateFormats.dateTimeSeconds.parse(location.getTime());
                            info.setTime(date.getTime());
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        // This branch only runs with non-empty text, so this test catches
                        // whitespace-only addresses such as "  " and stores "".
                        if (location.getAddrStr() == null
                                || location.getAddrStr().trim().length() == 0)
                        {
                            info.setAddress("");
                        }
                        else
                        {
                            info.setAddress(location.getAddrStr());
                        }

                        info.setStreet(location.getStreet());
                        info.setStreetNumber(location.getStreetNumber());
                    }
                    app.setDataSource(info);
                    // Coordinates are read back from the app, which now holds info.
                    nearbySearcher.searchByCompany(app.getDataSource().getLongitude(), app.getDataSource().getLatitude(), companyId);
                }
            }
        }else{
            count++;
            if(count == 2){
                // A null fix or unset coordinates clear lastLocation and skip the search.
                if(location != null && !CommonUtils.isUnset(location.getLatitude(), location.getLongitude())) {
                    lastLocation = location;
                    AddressInfo2 info = new AddressInfo2();
                    info.setLatitude(location.getLatitude());
                    info.setLongitude(location.getLongitude());
                    info.setRadius(location.getRadius());
                    if(location.getAddrStr() == null || "".equals(location.getAddrStr())){
                        GeoPoint newGeoPoint = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
                        search.reverseGeocode(newGeoPoint);
                    }else{
                        info.setProvince(location.getProvince());
                        info.setCity(location.getCity());
                        info.setDistrict(location.getDistrict());
                        try
                        {
                            Date date;
                            date = DateFormats.dateTimeSeconds.parse(location.getTime());
                            info.setTime(date.getTime());
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        if (location.getAddrStr() == null
                                || location.getAddrStr().trim().length() == 0)
                        {
                            info.setAddress("");
                        }
                        else
                        {
                            info.setAddress(location.getAddrStr());
                        }
                        info.setStreet(location.getStreet());
                        info.setStreetNumber(location.getStreetNumber());
                    }
                    app.setDataSource(info);
                    nearbySearcher.searchByCompany(app.getDataSource().getLongitude(), app.getDataSource().getLatitude(), companyId);
                }else{
                    lastLocation = null;
                }
            }
        }
    }
}
