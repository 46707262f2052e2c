/*
 * Serializable order or waybill entry holding companies and couriers, status, times, freight, role
 * flags and a list of photos. The goods name, owner name and rating state start with non-default
 * values, and hasCompany and hasCourier test whether an id is present.
 */
package com.cyvonia.ekd.android.phone.customer.util.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的快递中的一个订单/运单
 */
public class ExpressItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String companyId;
	private String companyName;
	private String courierId;
	private String courierName;
	private String courierPhone;
	private String phoneNo;
	private String waybillNo;
	private String lastStatus;
	/**
	 * Defaults stay until a setter replaces them, and a setter can still store null.
	 */
	private String goodsName = "快递";
	private String ownerName = "我";
	private String words;
	/**
	 * Times are longs and read 0 until set.
	 */
	private long createTime;
	private long lastStatusTime;
	/**
	 * Starts at 1 rather than 0.
	 */
	private int rateState = 1;
	private int status;
	/**
	 * freight and freightUser are floats and both start at 0.
	 */
	private float freight;
	private float freightUser;
	private boolean sender;
	private boolean receiver;
	private boolean firstOrder;
	private boolean infoUpdated;
	/**
	 * Holds PicInfo entries, the objects PicLoader and PhotoFragment use to fetch photos; null
	 * until set.
	 */
	private ArrayList<PicInfo> picList;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCourierId() {
		return courierId;
	}

	public void setCourierId(String courierId) {
		this.courierId = courierId;
	}

	public String getCourierName() {
		return courierName;
	}

	public void setCourierName(String courierName) {
		this.courierName = courierName;
	}

	public String getCourierPhone() {
		return courierPhone;
	}

	public void setCourierPhone(String courierPhone) {
		this.courierPhone = courierPhone;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getWaybillNo() {
		return waybillNo;
	}

	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}

	public String getLastStatus() {
		return lastStatus;
	}

	public void setLastStatus(String lastStatus) {
		this.lastStatus = lastStatus;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getLastStatusTime() {
		return lastStatusTime;
	}

	public void setLastStatusTime(long lastStatusTime) {
		this.lastStatusTime = lastStatusTime;
	}

	public int getRateState() {
		return rateState;
	}

	public void setRateState(int rateState) {
		this.rateState = rateState;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public float getFreight() {
		return freight;
	}

	public void setFreight(float freight) {
		this.freight = freight;
	}

	public float getFreightUser() {
		return freightUser;
	}

	public void setFreightUser(float freightUser) {
		this.freightUser = freightUser;
	}

	public boolean isSender() {
		return sender;
	}

	public void setSender(boolean sender) {
		this.sender = sender;
	}

	public boolean isReceiver() {
		return receiver;
	}

	public void setReceiver(boolean receiver) {
		this.receiver = receiver;
	}

	public boolean isFirstOrder() {
		return firstOrder;
	}

	public void setFirstOrder(boolean firstOrder) {
		this.firstOrder = firstOrder;
	}

	public boolean isInfoUpdated() {
		return infoUpdated;
	}

	public void setInfoUpdated(boolean infoUpdated) {
		this.infoUpdated = infoUpdated;
	}

	public ArrayList<PicInfo> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<PicInfo> picList) {
		// Stores the given list itself, not a copy.
		this.picList = picList;
	}

	public boolean hasCompany() {
		// Null and empty both count as no company; any other string, even a single space, counts
		// as present.
		return companyId != null && !"".equals(companyId);
	}

	public boolean hasCourier() {
		// Same test as hasCompany, applied to the courier id.
		return courierId != null && !"".equals(courierId);
	}

}
