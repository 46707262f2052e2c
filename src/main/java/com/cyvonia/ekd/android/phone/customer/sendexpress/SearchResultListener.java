/*
 * Receives MKSearch answers for a LocationSearcher and passes them on. Address results are written
 * straight into the app's data source. POI and suggestion results become messages for the
 * searcher's handler, each preceded by code 4. POI answers map to code 1 with results, 5 with a
 * list of other cities, or 13715 with a toast text; suggestions map to code 6. Other result kinds
 * are ignored.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.os.Message;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo2;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import java.util.ArrayList;

public final class SearchResultListener implements MKSearchListener {
    final LocationSearcher owner;

    public SearchResultListener(LocationSearcher owner) {
        super();
        this.owner = owner;
    }

    /**
     * Only a successful, non-null answer with a non-blank address updates the data source; errors
     * are just logged.
     */
    public final void onGetAddrResult(MKAddrInfo addrInfo, int error) {
        if (error == 0 && addrInfo != null) {
            Logger.log("respone搜索正确", addrInfo.strAddr);
            String address = null;
            try {
                // Commas are removed, e.g. "A,B" becomes "AB"; if strAddr is null, the thrown
                // exception is caught, address stays null and nothing is written.
                address = addrInfo.strAddr.replaceAll(",", "");
            } catch (Throwable e) {
                address = addrInfo.strAddr;
            }
            if (address != null && address.trim().length() != 0) {
                owner.app.getDataSource().setProvince(addrInfo.addressComponents.province);

                // String.replaceAll treats the province as a regular expression when cutting it
                // from the city, e.g. province "Hebei" and city "HebeiShijiazhuang" give
                // "Shijiazhuang".
                String city = addrInfo.addressComponents.city.replaceAll(addrInfo.addressComponents.province, "");
                owner.app.getDataSource().setCity(city);
                owner.app.getDataSource().setDistrict(addrInfo.addressComponents.district);

                owner.app.getDataSource().setStreet(addrInfo.addressComponents.street);
                owner.app.getDataSource().setStreetNumber(addrInfo.addressComponents.streetNumber);

                AddressInfo2 dataSource = owner.app.getDataSource();
                // The full address is rebuilt from the fields just set, in the order province,
                // district, city, street, number, joined by single spaces; the comma-free string
                // above only serves the blank check.
                owner.app.getDataSource().setAddress(dataSource.getProvince() + " " + dataSource.getDistrict() + " " + dataSource.getCity()
                        + " " + dataSource.getStreet() + " " + dataSource.getStreetNumber());
            }
        } else {
            Logger.log("MKSearch搜索发生错误", String.format("错误号：%d", error));
        }
    }

    /**
     * Route, bus-line, share and POI-detail callbacks have empty bodies, so those answers are
     * dropped.
     */
    public final void onGetBusDetailResult(MKBusLineResult busLineResult, int error) {

    }

    public final void onGetDrivingRouteResult(MKDrivingRouteResult drivingRouteResult,
                                              int error) {

    }

    public final void onGetPoiDetailSearchResult(int type, int error) {

    }

    public final void onGetPoiResult(MKPoiResult poiResult, int type, int error) {
        owner.handler.sendEmptyMessage(4);// 隐藏搜索动画
        if (error == 0) {
            if (poiResult != null) {
                Message message = new Message();
                message.what = 1;
                message.obj = poiResult;
                owner.handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 13715;
                message.obj = "没有搜索结果";
                owner.handler.sendMessage(message);
            }
        } else {
            // 当前城市没有搜索结果时，返回有结果的城市列表
            if (poiResult != null && poiResult.getCityListNum() > 0) {
                // With an error but alternative cities, each MKCityListInfo is gathered by index
                // into the list sent as code 5; with none, the same no-results toast as a null
                // success is sent.
                ArrayList cities = new ArrayList();
                for (int i = 0; i < poiResult.getCityListNum(); i++)
                    cities.add(poiResult.getCityListInfo(i));
                Message message = new Message();
                message.what = 5;
                message.obj = cities;
                owner.handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 13715;
                message.obj = "没有搜索结果";
                owner.handler.sendMessage(message);
            }
        }
    }

    public final void onGetShareUrlResult(MKShareUrlResult shareUrlResult,
                                          int type, int error) {

    }

    public final void onGetSuggestionResult(
            MKSuggestionResult suggestionResult, int error) {
        // On an error or a null result only code 4 is sent, so the suggestion list keeps its
        // previous contents.
        owner.handler.sendEmptyMessage(4);// 隐藏搜索动画
        if (error == 0 && suggestionResult != null) {
            // 显示提示信息列表
            Message message = new Message();
            message.what = 6;
            message.obj = suggestionResult.getAllSuggestions();
            owner.handler.sendMessage(message);
        }
    }

    public final void onGetTransitRouteResult(
            MKTransitRouteResult transitRouteResult, int error) {

    }

    public final void onGetWalkingRouteResult(
            MKWalkingRouteResult walkingRouteResult, int error) {

    }
}
