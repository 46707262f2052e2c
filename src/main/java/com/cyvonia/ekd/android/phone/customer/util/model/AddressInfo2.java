/*
 * Serializable holder for one location fix and its reverse-looked-up address parts; it only stores
 * values and does no conversion.
 */
package com.cyvonia.ekd.android.phone.customer.util.model;

import java.io.Serializable;

/**
 * 定位结果：经纬度与反查的地址
 */
public class AddressInfo2 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive fields start at 0, so an unset latitude or longitude reads as 0 and cannot be told
	 * apart from a real 0.
	 */
	private double latitude;
	private double longitude;
	private float radius;
	private long time;
	/**
	 * The address parts are independent strings; nothing here combines them, unlike getFullAddress
	 * in AddressInfo.
	 */
	private String province;
	private String city;
	private String district;
	private String street;
	private String streetNumber;
	/**
	 * address is stored as given, alongside the separate parts.
	 */
	private String address;
	private String postcode;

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

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
}
