/*
 * Serializable description of one waybill photo; PicLoader sends its picName to the server and
 * uses it in the cache file name, and PhotoFragment passes the whole object through fragment
 * arguments.
 */
package com.cyvonia.ekd.android.phone.customer.util.model;

import java.io.Serializable;

/**
 * 运单照片
 */
public class PicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picName;
	/**
	 * role is a plain int; no values for it are defined here.
	 */
	private int role;
	private String uploaderId;
	private long uploadTime;
	private String contentType;

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getUploaderId() {
		return uploaderId;
	}

	public void setUploaderId(String uploaderId) {
		this.uploaderId = uploaderId;
	}

	public long getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
