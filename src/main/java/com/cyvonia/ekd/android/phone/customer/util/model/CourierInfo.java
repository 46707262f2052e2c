/*
 * Serializable record of one courier's map position and profile: coordinates, accuracy, distance,
 * marker height, company and courier identity, contact phone, order id, rating and a verified
 * flag. Every member stores or returns one field with no checks or conversions.
 */
package com.cyvonia.ekd.android.phone.customer.util.model;

import java.io.Serializable;

/**
 * 快递员位置
 */
public class CourierInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Coordinates are doubles and read 0 until set.
	 */
	private double latitude;
	private double longitude;
	private double accuracy;
	/**
	 * distance and markerHeight are ints, so fractional values must be converted by the caller
	 * before setting.
	 */
	private int distance;
	private int markerHeight;
	private String companyId;
	private String companyName;
	private String courierId;
	private String courierName;
	private String courierPhone;
	private String orderId;
	/**
	 * rating is a double here, whereas DialingExpressInfo stores its rating as a float.
	 */
	private double rating;
	private boolean verified;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getMarkerHeight() {
		return markerHeight;
	}

	public void setMarkerHeight(int markerHeight) {
		this.markerHeight = markerHeight;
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

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public boolean isVerified() {
		return verified;
	}
}
