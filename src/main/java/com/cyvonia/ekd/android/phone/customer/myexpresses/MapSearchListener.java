/*
 * Receives Baidu map search results and, for reverse address lookups, copies the address
 * components into the application's shared AddressInfo2 data source, reached through the owning
 * BaiduLocationListener. Only onGetAddrResult does work; the other MKSearchListener callbacks have
 * empty bodies. Province, city, district, street and street number are stored first. They are then
 * read back and joined into the full address.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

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

//百度地图求位置的监听
public final class MapSearchListener implements MKSearchListener {

	 public MapSearchListener(BaiduLocationListener locListener) {
		this.owner = locListener;
	}

	/**
	 * Owning location listener; its app field supplies the data source that onGetAddrResult writes
	 * into.
	 */
	final BaiduLocationListener owner;
	/**
	 * 返回地址信息搜索结果
	 * @param res 搜索结果
	 * @param error 错误号
	 */
	public final void onGetAddrResult(MKAddrInfo res, int error) {
		String info = null;
		// A nonzero error code or a null result is logged, and the callback returns without
		// touching the data source.
		if (error != 0 || res == null) {
			info=String.format("错误号：%d", error);
			Logger.log("MKSearch搜索发生错误",info);
		    return;
		}
		Logger.log("respone搜索正确",res.strAddr);
			String address;
			// The comma-free string is used only for the emptiness check below; the stored fields
			// come from addressComponents. If the replacement throws, the raw string is checked
			// instead.
			try {
				address = res.strAddr.replaceAll(",", "");
			} catch (Throwable e) {
				address = res.strAddr;
			}

			// An address that is null or only whitespace leaves the data source unchanged.
			if (address == null || address.trim().length() == 0) {
				return;
			}
			
			owner.app.getDataSource().setProvince(res.addressComponents.province);
			//去掉城市名中的省名
			String city = res.addressComponents.city.replaceAll(res.addressComponents.province, "");
			owner.app.getDataSource().setCity(city);
			owner.app.getDataSource().setDistrict(res.addressComponents.district);
			owner.app.getDataSource().setStreet(res.addressComponents.street);
			owner.app.getDataSource().setStreetNumber(res.addressComponents.streetNumber);
			
			// The full address is rebuilt from the values just stored, so it carries the trimmed
			// city; e.g. P, C, D, S and N give "P C D S N".
			AddressInfo2 dataSource = owner.app.getDataSource();
			String full = dataSource.getProvince()+" "+dataSource.getCity()+" "+dataSource.getDistrict()+" "+
				dataSource.getStreet()+" "+dataSource.getStreetNumber();
			owner.app.getDataSource().setAddress(full);
	}
	/**
	 * 返回公交车详情信息搜索结果
	 * @param result 搜索结果
	 * @param iError 错误号
	 */
	public final void onGetBusDetailResult(MKBusLineResult result, int iError) {
		
	}

	/**
	 * 返回驾乘路线搜索结果
	 * @param result 搜索结果
	 * @param iError 错误号
	 */
	public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
		
	}
	
  /**
   * 返回poi搜索详情的结果
   * @param type 返回类型
   * @param iError 错误号
   */
  public final void onGetPoiDetailSearchResult(int type, int iError) {
	  
  }
	
	/**
	 * 返回poi搜索结果
	 * @param res 搜索结果
	 * @param error 错误号
	 */
	public final void onGetPoiResult(MKPoiResult res, int type, int error) {
		
	}
	/**
	 * 返回分享url搜索结果
	 * @param result 搜索结果
	 * @param iError 错误号
	 */
	public final void onGetShareUrlResult(MKShareUrlResult result, int type, int iError) {
		
	}
	
	/**
	 * 返回换乘路线搜索结果
	 * @param result 搜索结果
	 * @param iError 错误号
	 */
	public final void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
		
	}
	
	/**
	 * 返回步行路线搜索结果
	 * @param result 搜索结果
	 * @param iError 错误号
	 */
	public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
		
	}
	public final void onGetSuggestionResult(MKSuggestionResult res,int error){
		
	}
 }
