/*
 * Receives MKSearch results for NearbyLocator and handles only reverse geocoding. A successful
 * address result is copied field by field into the app's current data source, and every other
 * result type is ignored.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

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

public final class ReverseGeocodeListener implements MKSearchListener {
    final NearbyLocator locator;

    public ReverseGeocodeListener(NearbyLocator nearbyLocator) {
        locator = nearbyLocator;
    }

    @Override
    public final void onGetAddrResult(MKAddrInfo addrInfo, int error) {
        if(error == 0 && addrInfo != null){
            Logger.log("respone搜索正确", addrInfo.strAddr);
            String address = null;
            // If strAddr is null, replaceAll throws inside the try, address stays null and the
            // method returns below without touching the data source. Commas are removed only for
            // this emptiness test.
            try{
                address = addrInfo.strAddr.replaceAll(",", "");
            }catch(Throwable e){
                address = addrInfo.strAddr;
            }
            if(address == null || address.trim().length() == 0){
                return;
            }
            locator.app.getDataSource().setProvince(addrInfo.addressComponents.province);
            // Removes every match of the province text, used as a regular expression, from the
            // city: province "P" and city "PC" give "C".
            String city = addrInfo.addressComponents.city.replaceAll(addrInfo.addressComponents.province, "");
            locator.app.getDataSource().setCity(city);
            locator.app.getDataSource().setDistrict(addrInfo.addressComponents.district);
            locator.app.getDataSource().setStreet(addrInfo.addressComponents.street);
            locator.app.getDataSource().setStreetNumber(addrInfo.addressComponents.streetNumber);
            AddressInfo2 dataSource = locator.app.getDataSource();
            // The address is rebuilt from the stored parts joined by single spaces, for example "P
            // C D S 12", instead of being taken from strAddr.
            locator.app.getDataSource().setAddress(dataSource.getProvince() + " " + dataSource.getCity() + " " + dataSource.getDistrict() + " " + dataSource.getStreet() + " " + dataSource.getStreetNumber());
        }else{
            Logger.log("MKSearch搜索发生错误", String.format("错误号：%d", new Object[]{Integer.valueOf(error)}));
        }
    }

    @Override
    public final void onGetBusDetailResult(MKBusLineResult result, int error){
    }

    @Override
    public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
    }

    @Override
    public final void onGetPoiDetailSearchResult(int type, int error)
    {
    }

    @Override
    public final void onGetPoiResult(MKPoiResult result, int type, int error)
    {
    }

    @Override
    public final void onGetShareUrlResult(MKShareUrlResult result, int type, int error)
    {
    }

    @Override
    public final void onGetSuggestionResult(MKSuggestionResult result, int error)
    {
    }

    @Override
    public final void onGetTransitRouteResult(MKTransitRouteResult result, int error)
    {
    }

    @Override
    public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int error)
    {
    }
}
