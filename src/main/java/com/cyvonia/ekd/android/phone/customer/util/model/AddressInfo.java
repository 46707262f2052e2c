/*
 * Serializable address-book entry with one string per address part; getFullAddress joins the
 * location parts for display.
 */
package com.cyvonia.ekd.android.phone.customer.util.model;

import java.io.Serializable;

/**
 * 地址簿中的一个地址
 */
public class AddressInfo implements Serializable {

	/**
	 * A fixed serial version keeps earlier serialized copies readable; changing it makes them fail
	 * to load.
	 */
	private static final long serialVersionUID = 1L;

	private String addressId;
	private String name;
	private String province;
	private String city;
	private String district;
	private String address;
	private String phone;
	private String postcode;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	/* 省市区加详细地址 */
	public String getFullAddress() {
		// Parts are joined in order with no separator, and a null part counts as empty: province
		// "A", city "B", district null and address "C" give "ABC", and all null gives "". Name,
		// phone and postcode are left out.
		return (province == null ? "" : province) + (city == null ? "" : city)
				+ (district == null ? "" : district) + (address == null ? "" : address);
	}

}
