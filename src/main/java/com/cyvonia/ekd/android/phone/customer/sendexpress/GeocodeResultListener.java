/*
 * Handles results from the map search service for the location tracker and acts only on
 * reverse-geocoding results. When an address comes back without error, it copies the province,
 * city, district, street and street number into the app's shared address data source. It then
 * rebuilds that source's full address from those parts, separated by spaces. Errors are only
 * logged, and every other search callback is empty.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo2;

public final class GeocodeResultListener implements MKSearchListener {

    final LocationTracker tracker;

    public GeocodeResultListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onGetAddrResult(MKAddrInfo result, int error) {
        // Only error code 0 together with a non-null result changes the data source.
        if (error == 0 && result != null) {
            Logger.log("respone搜索正确", result.strAddr);
            String address;
            // Commas are stripped only to test whether any address text remains. If strAddr is
            // null the call throws, address becomes null, and the block below is skipped.
            try {
                address = result.strAddr.replaceAll(",", "");
            } catch (Throwable ex) {
                address = result.strAddr;
            }
            if (address != null && address.trim().length() != 0) {
                tracker.app.getDataSource().setProvince(result.addressComponents.province);
                // The province name is removed from the city name. A city returned as province
                // plus city keeps only its own part, and a city equal to its province becomes
                // empty.
                String city = result.addressComponents.city.replaceAll(result.addressComponents.province, "");
                tracker.app.getDataSource().setCity(city);
                tracker.app.getDataSource().setDistrict(result.addressComponents.district);
                tracker.app.getDataSource().setStreet(result.addressComponents.street);
                tracker.app.getDataSource().setStreetNumber(result.addressComponents.streetNumber);
                
                // The full address is assembled from the values just stored, read back from the
                // same data source. Empty parts therefore still leave their separating spaces.
                AddressInfo2 info = tracker.app.getDataSource();
                tracker.app.getDataSource().setAddress(
                        info.getProvince()+" "+info.getCity()+" "+info.getDistrict()+" "+info.getStreet()+" "+info.getStreetNumber());
            }
        } else {
            Logger.log("MKSearch搜索发生错误", String.format("错误号：%d", error));
        }
    }

    @Override
    public final void onGetBusDetailResult(MKBusLineResult result, int error) {
    }

    @Override
    public final void onGetDrivingRouteResult(MKDrivingRouteResult result,
            int error) {
    }

    @Override
    public final void onGetPoiDetailSearchResult(int type, int error) {
    }

    @Override
    public final void onGetPoiResult(MKPoiResult result, int type, int error) {
    }

    @Override
    public final void onGetShareUrlResult(MKShareUrlResult result, int type,
            int error) {
    }

    @Override
    public final void onGetSuggestionResult(MKSuggestionResult result,
            int error) {
    }

    @Override
    public final void onGetTransitRouteResult(MKTransitRouteResult result,
            int error) {
    }

    @Override
    public final void onGetWalkingRouteResult(MKWalkingRouteResult result,
            int error) {
    }
}
