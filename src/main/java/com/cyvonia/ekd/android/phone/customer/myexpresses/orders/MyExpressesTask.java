/*
 * Runs one express-list HTTP request and turns the JSON reply into ExpressItem objects for a
 * single status type, then delivers them to the owning loader's Handler. The listType chosen at
 * construction selects which array is read: uncollected for 0, intransit for 1, completed for 2
 * and revoked for 3. Each type fills a different subset of item fields. A successful reply is sent
 * as a message with what 1, a Bundle holding hasMore and currentType, and the list as obj.
 * Failures go to the owner's activity through updateOrderCount and, except for code 105, also as
 * an error message.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses.orders;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;
import com.cyvonia.ekd.android.phone.customer.util.model.PicInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MyExpressesTask extends BaseRequestTask {

	/**
	 * Supplies the activity for progress and count updates and the handler that receives results,
	 * so the loader must outlive the task.
	 */
	final MyExpressesLoader owner;
	/**
	 * Stays -1 unless set by the constructor; a value outside 0 to 3 matches no case, so a
	 * successful reply produces no message.
	 */
	private int listType = -1;
	
	public MyExpressesTask(MyExpressesLoader loader,
			Context context, int type) {
		super(context, null, null);
		owner = loader;
		listType = type;
	}

	/**
	 * Only the first request is executed. Without a connection the fixed
	 * HttpRequest.FAILED_RESPONSE is returned instead, so onPostExecute still runs and takes its
	 * failure path.
	 */
	@Override
	protected final JSONObject doInBackground(HttpRequest[] requests) {
		NetworkChecker networkchecker = new NetworkChecker(this.context);
		if (networkchecker.isConnected())
			return requests[0].execute();
		return HttpRequest.FAILED_RESPONSE;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject retJSON = (JSONObject) result;
		// stop animation
		owner.activity.stopProgressAnimation(1);
		// A cancelled task skips parsing and dispatching entirely, so results from an older
		// fetchList never reach the handler.
		if (isCancelled()) {
			super.onPostExecute(retJSON);
			return;
		}
		Logger.log("MyExp", "retJSON : "+retJSON);
		if (CommonUtils.isRetOk(retJSON)) {
			try {
				// The list is built fresh per reply and sent as msg.obj. The handler therefore
				// receives a new list on every call and is never sent one already delivered.
				ArrayList itemList = new ArrayList();
				// 获取了该列表后是否还有更多记录
				boolean hasmore = retJSON.optBoolean("hasmore");
				// Any exception other than a per-item JSONException, such as a ClassCastException
				// from a non-object element, is swallowed by the outer catch. In that case no
				// message is sent for this reply.
				switch(listType){
				// For type 0, only the basic order, company and courier fields plus the phone
				// number are read. Waybill, status, freight and pictures are left unset on these
				// items.
				case 0:
					int recordNumNew = 0;
					JSONArray jsonArrayNew = retJSON.optJSONArray("uncollected");
					// A missing or empty array still falls through to the send below, so the
					// handler gets an empty list with the hasMore flag.
					if (jsonArrayNew != null && jsonArrayNew.length() > 0) {
                		recordNumNew = jsonArrayNew.length();
                		for(int i = 0 ; i < recordNumNew ; i++ ){
                			// The per-item try means one element that JSONArray.get rejects is
                			// skipped, and the remaining elements are still added in order.
                			try{
                				JSONObject itemObj = (JSONObject)jsonArrayNew.get(i);
                				String orderID = itemObj.optString("orderid");
                				long orderCreateTime = itemObj.optLong("createtime");
                				String companyID = itemObj.optString("companyid");
                				String companyName = itemObj.optString("companyname");
                				String courierID = itemObj.optString("courierid");
                				String courierName = itemObj.optString("couriername");
                				String phoneNo = itemObj.optString("phoneno");
                				
                				ExpressItem item = new ExpressItem();
                				item.setOrderId(orderID);
                				item.setCreateTime(orderCreateTime);
                				item.setCompanyId(companyID);
                				item.setCompanyName(companyName);
                				item.setCourierId(courierID);
                				item.setCourierName(courierName);
                				item.setCourierPhone(phoneNo);
                				itemList.add(item);
                			}catch(JSONException e){
                				e.printStackTrace();
                			} 				
                		}       				
                	}
					// currentType is echoed back so the receiver can tell which list a reply
					// belongs to, even when several types are requested in turn.
					if(owner.handler!=null){
						Message msg = new Message();
						msg.what = 1 ;
						Bundle bundle = new Bundle();
						bundle.putBoolean("hasMore",hasmore);
						bundle.putInt("currentType",0);
						msg.setData(bundle);
						msg.obj = itemList ; 				
						owner.handler.sendMessage(msg);
					}
					break;
				case 1:
					int recordNumIntransit = 0;
					JSONArray jsonArrayIntransit = retJSON.optJSONArray("intransit");
					if (jsonArrayIntransit != null
							&& jsonArrayIntransit.length() > 0) {
						recordNumIntransit = jsonArrayIntransit.length();
						for (int i = 0; i < recordNumIntransit; i++) {
							try {
								JSONObject itemObj = (JSONObject) jsonArrayIntransit
										.get(i);
								String orderID = itemObj.optString("orderid");
								long orderCreateTime = itemObj
										.optLong("createtime");
								String companyID = itemObj
										.optString("companyid");
								String companyName = itemObj
										.optString("companyname");
								String courierID = itemObj
										.optString("courierid");
								String courierName = itemObj
										.optString("couriername");
								String waybillNo = itemObj
										.optString("waybillno");
								long lastStatusTime = itemObj
										.optLong("laststatustime");
								String lastStatus = itemObj
										.optString("laststatus");
								// When ratestatus is missing, the rate state defaults to 1.
								// goodsname and owner_name fall back to fixed default text rather
								// than an empty string.
								int rateStatus = itemObj.optInt("ratestatus",1);
								String goodsname = itemObj.optString("goodsname","快递");
								String ownerName = itemObj.optString("owner_name","我");
								boolean infoUpdated = itemObj.optBoolean("infoupdated");
								// picinfos is optional; items without it, or with an empty array,
								// never get setPicList called.
								JSONArray picInfoArray = itemObj.optJSONArray("picinfos");
								// optDouble yields NaN for a missing key, so absent freight values
								// become Float.NaN rather than 0.
								float freightuser = (float)itemObj.optDouble("freightuser");
								float freight = (float)itemObj.optDouble("freight");
								boolean isSender = itemObj.optBoolean("issender");
								boolean isReceiver = itemObj.optBoolean("isreceiver");
								String words = itemObj.optString("words");
								ExpressItem item = new ExpressItem();
								item.setOrderId(orderID);
								item.setCreateTime(orderCreateTime);
								item.setCompanyId(companyID);
								item.setCompanyName(companyName);
								item.setCourierId(courierID);
								item.setCourierName(courierName);
								item.setWaybillNo(waybillNo);
								item.setLastStatus(lastStatus);
								item.setLastStatusTime(lastStatusTime);
								item.setRateState(rateStatus);
								item.setSender(isSender);
								item.setReceiver(isReceiver);
								item.setGoodsName(goodsname);
								item.setOwnerName(ownerName);
								item.setInfoUpdated(infoUpdated);
								item.setFreight(freight);								
								item.setFreightUser(freightuser);
								item.setWords(words);
								if (picInfoArray != null && picInfoArray.length() > 0) {
									ArrayList<PicInfo> list = new ArrayList<PicInfo>();
									for(int k = 0 ; k < picInfoArray.length(); k++){
										// optJSONObject returns null for a non-object entry. The
										// next line would then throw, and the outer catch would
										// abandon the whole reply.
										JSONObject picObj=picInfoArray.optJSONObject(k);
										PicInfo pic = new PicInfo();
										pic.setPicName(picObj.optString("picname"));
										pic.setRole(picObj.optInt("role", 0));
										pic.setUploaderId(picObj.optString("uploaderid"));
										pic.setUploadTime(picObj.optLong("uploadtime"));
										pic.setContentType(picObj.optString("Content-Type"));
										list.add(pic);
									}								
									item.setPicList(list);								
								}
								itemList.add(item);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
					if (owner.handler != null) {
						Message msg = new Message();
						msg.what = 1;
						Bundle bundle = new Bundle();
						bundle.putBoolean("hasMore", hasmore);
						bundle.putInt("currentType", 1);
						msg.setData(bundle);
						msg.obj = itemList;
						owner.handler.sendMessage(msg);
					}
					break;
				// For type 2 the same fields as type 1 are read, except infoupdated, which is not
				// read or set here.
				case 2:
					int recordNumCompleted = 0;
					JSONArray jsonArrayCompleted = retJSON.optJSONArray("completed");
					if (jsonArrayCompleted != null
							&& jsonArrayCompleted.length() > 0) {
						recordNumCompleted = jsonArrayCompleted.length();
						for (int i = 0; i < recordNumCompleted; i++) {
							try {
								JSONObject itemObj = (JSONObject) jsonArrayCompleted
										.get(i);
								String orderID = itemObj.optString("orderid");
								long orderCreateTime = itemObj
										.optLong("createtime");
								String companyID = itemObj
										.optString("companyid");
								String companyName = itemObj
										.optString("companyname");
								String courierID = itemObj
										.optString("courierid");
								String courierName = itemObj
										.optString("couriername");
								String waybillNo = itemObj
										.optString("waybillno");
								long lastStatusTime = itemObj
										.optLong("laststatustime");
								String lastStatus = itemObj
										.optString("laststatus");
								int rateStatus = itemObj.optInt("ratestatus",1);
								boolean isSender = itemObj.optBoolean("issender");
								boolean isReceiver = itemObj.optBoolean("isreceiver");
								String goodsname = itemObj.optString("goodsname","快递");
								String ownerName = itemObj.optString("owner_name","我");
								JSONArray picInfoArray = itemObj.optJSONArray("picinfos");
								float freight = (float)itemObj.optDouble("freight");
								float freightuser = (float)itemObj.optDouble("freightuser");
								String words = itemObj.optString("words");
								ExpressItem item = new ExpressItem();
								item.setOrderId(orderID);
								item.setCreateTime(orderCreateTime);
								item.setCompanyId(companyID);
								item.setCompanyName(companyName);
								item.setCourierId(courierID);
								item.setCourierName(courierName);
								item.setWaybillNo(waybillNo);
								item.setLastStatus(lastStatus);
								item.setLastStatusTime(lastStatusTime);
								item.setRateState(rateStatus);
								item.setGoodsName(goodsname);
								item.setOwnerName(ownerName);
								item.setFreightUser(freightuser);
								item.setSender(isSender);
								item.setReceiver(isReceiver);
								item.setFreight(freight);
								item.setWords(words);
								if (picInfoArray != null && picInfoArray.length() > 0) {
									ArrayList<PicInfo> list = new ArrayList<PicInfo>();
									for(int k = 0 ; k < picInfoArray.length(); k++){
										JSONObject picObj=picInfoArray.optJSONObject(k);
										PicInfo pic = new PicInfo();
										pic.setPicName(picObj.optString("picname"));
										pic.setRole(picObj.optInt("role", 0));
										pic.setUploaderId(picObj.optString("uploaderid"));
										pic.setUploadTime(picObj.optLong("uploadtime"));
										pic.setContentType(picObj.optString("Content-Type"));
										list.add(pic);
									}								
									item.setPicList(list);								
								}
								itemList.add(item);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
					if (owner.handler != null) {
						Message msg = new Message();
						msg.what = 1;
						Bundle bundle = new Bundle();
						bundle.putBoolean("hasMore", hasmore);
						bundle.putInt("currentType", 2);
						msg.setData(bundle);
						msg.obj = itemList;
						owner.handler.sendMessage(msg);
					}
					break;
				// Revoked items carry only the basic order, company and courier fields plus the
				// rate state, which defaults to 1.
				case 3:
					int recordNumRevoked = 0;
					JSONArray jsonArrayRevoked = retJSON.optJSONArray("revoked");
					if (jsonArrayRevoked != null
							&& jsonArrayRevoked.length() > 0) {
						recordNumRevoked = jsonArrayRevoked.length();
						for (int i = 0; i < recordNumRevoked; i++) {
							try {
								JSONObject itemObj = (JSONObject) jsonArrayRevoked
										.get(i);
								String orderID = itemObj.optString("orderid");
								long orderCreateTime = itemObj
										.optLong("createtime");
								String companyID = itemObj
										.optString("companyid");
								String companyName = itemObj
										.optString("companyname");
								String courierID = itemObj
										.optString("courierid");
								String courierName = itemObj
										.optString("couriername");
								int rateStatus = itemObj.optInt("ratestatus",1);
								ExpressItem item = new ExpressItem();
								item.setOrderId(orderID);
								item.setCreateTime(orderCreateTime);
								item.setCompanyId(companyID);
								item.setCompanyName(companyName);
								item.setCourierId(courierID);
								item.setCourierName(courierName);
								item.setRateState(rateStatus);
								itemList.add(item);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
					if (owner.handler != null) {
						Message msg = new Message();
						msg.what = 1;
						Bundle bundle = new Bundle();
						bundle.putBoolean("hasMore", hasmore);
						bundle.putInt("currentType", 3);
						msg.setData(bundle);
						msg.obj = itemList;
						owner.handler.sendMessage(msg);
					}
					break;
				}
			} catch (Exception e) {

			}
		} else if (CommonUtils.getRetCode(retJSON) == 105) {
			// Code 105 is handled separately from other failures: it updates the activity's order
			// count with 1 and sends no handler message.
			owner.activity.updateOrderCount(1);
		} else {
			// get failed
			owner.activity.updateOrderCount(2);
			Logger.log("MyExp", "retcode : " + CommonUtils.getRetCode(retJSON));
			Logger.log("MyExp", "explanation : " + CommonUtils.getErrorMessage(retJSON));
			if (owner.handler != null) {
				Message msg = new Message();
				msg.obj = "请求失败，" + CommonUtils.getErrorMessage(retJSON);
				// The receiver distinguishes this error text from list results by this what value,
				// since obj is a String here, not a list.
				msg.what = 13715;
				owner.handler.sendMessage(msg);
			}
		}
		// The base class is called on every non-cancelled path, after dispatching.
		super.onPostExecute(result);		
	}

}
