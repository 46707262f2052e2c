/*
 * Serializable contact card for a branch or courier, holding identity, profile counts, rating,
 * distance, a list of phone entries and three flags. markSelected is a shortcut that sets the
 * big-photo flag; every other member stores or returns one field without checks.
 */
package com.cyvonia.ekd.android.phone.customer.util.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 快递网点/快递员的联系信息（详情页、拨号记录）
 */
public class DialingExpressInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * type and sex are plain ints; no values for them are defined or checked here.
	 */
	private int type;
	private int sex;
	private int workYears;
	private int collectedCount;
	private String companyId;
	private String companyName;
	private String courierId;
	private String courierName;
	private String branchId;
	private String branchName;
	private String address;
	private String serviceRange;
	private String vocCert;
	private String orderId;
	private String expressId;
	private String photoKey;
	private String phoneNo;
	/**
	 * The wildcard type lets callers read each entry as a Map with string keys but not add to the
	 * list through this reference; serializing succeeds only if the list and its maps are
	 * serializable too.
	 */
	private List<? extends Map<String, ?>> phoneList;
	/**
	 * The rating is a float and distance an int, both 0 until set.
	 */
	private float rating;
	private int distance;
	private boolean regarded;
	private boolean verified;
	private boolean bigPhoto;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getWorkYears() {
		return workYears;
	}

	public void setWorkYears(int workYears) {
		this.workYears = workYears;
	}

	public int getCollectedCount() {
		return collectedCount;
	}

	public void setCollectedCount(int collectedCount) {
		this.collectedCount = collectedCount;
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

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getServiceRange() {
		return serviceRange;
	}

	public void setServiceRange(String serviceRange) {
		this.serviceRange = serviceRange;
	}

	public String getVocCert() {
		return vocCert;
	}

	public void setVocCert(String vocCert) {
		this.vocCert = vocCert;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getExpressId() {
		return expressId;
	}

	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}

	public String getPhotoKey() {
		return photoKey;
	}

	public void setPhotoKey(String photoKey) {
		this.photoKey = photoKey;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	/**
	 * Returns the stored list itself, so changes made through other references to it show up here.
	 */
	public List<? extends Map<String, ?>> getPhoneList() {
		return phoneList;
	}

	/**
	 * Any list of Maps with string keys is accepted, e.g. a List<HashMap<String, String>>.
	 */
	public void setPhoneList(List<? extends Map<String, ?>> phoneList) {
		this.phoneList = phoneList;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public boolean isRegarded() {
		return regarded;
	}

	public void setRegarded(boolean regarded) {
		this.regarded = regarded;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public boolean isBigPhoto() {
		return bigPhoto;
	}

	public void setBigPhoto(boolean bigPhoto) {
		this.bigPhoto = bigPhoto;
	}

	/* 头像已取得，不再从网络下载 */
	public void markSelected() {
		bigPhoto = true;
	}

}
