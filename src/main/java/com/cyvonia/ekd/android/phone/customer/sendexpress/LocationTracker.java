/*
 * Listens for location fixes and turns each accepted fix into the app's current address, then
 * starts a nearby search at its coordinates. A fix that already carries address text is copied
 * directly. Otherwise a reverse-geocode request is sent, and GeocodeResultListener later fills in
 * the address parts on the app's data source. The locating flag marks a request started through
 * setLocationEnabled. The first usable fix ends that request, and fixes that arrive afterwards
 * still update the address. setCallback must be called before locating, because the locating
 * branch calls the callback without a null check.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.NearbySearcher;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.DateFormats;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo2;

import java.text.ParseException;

public final class LocationTracker implements BDLocationListener {

    /**
     * True from setLocationEnabled(true) until a fix ends the request. It chooses which branch of
     * onReceiveLocation handles a fix.
     */
    private boolean locating;
    private boolean enabled = true;

    /**
     * The latest usable fix seen outside an explicit request, or null after an unusable one.
     */
    private BDLocation lastLocation;

    private LocationClient locationClient;
    private EKDActivity activity;

    /**
     * Counts fixes at exactly (0, 0) during an explicit request. The post-increment compares the
     * old value, so fixes 1 to 3 are skipped and the fourth is passed on.
     */
    private int fixCount = 0;

    private MKSearch geoSearch;

    private BMapManager mapManager;
    EKDApp app;
    private LocationCallback callback;
    private NearbySearcher nearbySearcher;

    /**
     * The map manager is started before the search is bound to it. app is assigned after the
     * listener is created, which works because the listener reads it only when a result arrives.
     */
    public LocationTracker(EKDActivity activity, LocationClient client) {
        this.activity = activity;
        locationClient = client;
        mapManager = ((EKDApp) activity.getApplication()).mapManager;
        mapManager.start();
        geoSearch = new MKSearch();
        geoSearch.init(mapManager, new GeocodeResultListener(this));

        app = (EKDApp) activity.getApplication();
        nearbySearcher = new NearbySearcher(activity);
    }

    public final void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Disabling also clears the locating flag, so fixes that arrive after stop() go through the
     * non-locating branch.
     */
    public final void setLocationEnabled(boolean enabled) {
        locating = enabled;
        if (enabled) {
            locationClient.start();
        } else {
            locationClient.stop();
        }
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (locating) {
            if (location != null) {
                // A fix with both coordinates at zero is treated as having no position.
                if (CommonUtils.isZero(location.getLongitude())
                        && CommonUtils.isZero(location.getLatitude())) {
                    if (fixCount++ == 3) {
                        fixCount = 0;
                        callback.onLocation(location);
                        locating = false;
                        // After giving up, a nearby search still runs if the data source already
                        // holds a non-zero coordinate from an earlier fix. The zero fix itself is
                        // never stored.
                        if (!CommonUtils.isZero(app.getDataSource().getLatitude())
                                || !CommonUtils.isZero(app.getDataSource().getLongitude())) {
                            nearbySearcher.searchNearby(app.getDataSource().getLatitude(),
                                    app.getDataSource().getLongitude());
                        }
                    }
                } else {
                    // A real fix clears the backup data source and resets the zero-fix count
                    // before it replaces the current address.
                    app.setBackupDataSource(null);
                    fixCount = 0;
                    callback.onLocation(location);
                    locating = false;
                    AddressInfo2 address = new AddressInfo2();
                    address.setLatitude(location.getLatitude());
                    address.setLongitude(location.getLongitude());
                    address.setRadius(location.getRadius());
                    // Non-empty address text from the fix is copied field by field. Without it,
                    // the parts are left to the reverse-geocode result.
                    if (location.getAddrStr() != null
                            && !"".equals(location.getAddrStr())) {
                        address.setProvince(location.getProvince());
                        address.setCity(location.getCity());
                        address.setDistrict(location.getDistrict());
                        // If the time string cannot be parsed, the time stays unset and the other
                        // fields are still filled.
                        try {
                            address.setTime(DateFormats.dateTimeSeconds
                                    .parse(location.getTime()).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Address text made only of spaces is stored as an empty address.
                        if (location.getAddrStr() != null
                                && location.getAddrStr().trim().length() != 0) {
                            address.setAddress(location.getAddrStr());
                        } else {
                            address.setAddress("");
                        }
                        address.setStreet(location.getStreet());
                        address.setStreetNumber(location.getStreetNumber());
                    } else {
                        // GeoPoint takes micro-degrees, so a latitude of 39.9 becomes 39900000.
                        // The cast truncates toward zero.
                        geoSearch.reverseGeocode(new GeoPoint((int) (location
                                .getLatitude() * 1e6), (int) (location
                                .getLongitude() * 1e6)));
                    }
                    // The geocode listener writes into whatever app.getDataSource() returns when
                    // its result arrives. That is this object unless a later fix has replaced it.
                    app.setDataSource(address);
                    nearbySearcher.searchNearby(app.getDataSource()
                            .getLatitude(), app.getDataSource().getLongitude());
                }
            }
        } else {
            // Outside an explicit request, a fix is used only when isUnset rejects its coordinates
            // as unset. The callback is optional here.
            if (location != null
                    && !CommonUtils.isUnset(location.getLatitude(),
                            location.getLongitude())) {
                app.setBackupDataSource(null);
                lastLocation = location;
                if (callback != null) {
                    callback.onLocation(location);
                }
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
                        address.setTime(DateFormats.dateTimeSeconds
                                .parse(location.getTime()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (location.getAddrStr() != null
                            && location.getAddrStr().trim().length() != 0) {
                        address.setAddress(location.getAddrStr());
                    } else {
                        address.setAddress("");
                    }
                    address.setStreet(location.getStreet());
                    address.setStreetNumber(location.getStreetNumber());
                } else {
                    geoSearch.reverseGeocode(new GeoPoint((int) (location
                            .getLatitude() * 1e6), (int) (location
                            .getLongitude() * 1e6)));
                }
                app.setDataSource(address);
                nearbySearcher.searchNearby(app.getDataSource().getLatitude(),
                        app.getDataSource().getLongitude());
            } else {
                // An unusable fix leaves the stored address untouched.
                lastLocation = null;
            }

        }
    }
}
