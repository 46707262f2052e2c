/*
 * Serializable record of one tracking step, holding its time, type, text, the courier and company
 * names, and a review with two rating numbers. Every member stores or returns one field unchanged.
 */
package com.cyvonia.ekd.android.phone.customer.util.model;

import java.io.Serializable;

/**
 * 一条物流跟踪记录
 */
public class TrackingItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 until set; type, myRating and totalRating also start at 0.
	 */
	private long time;
	private int type;
	private String content;
	private String courierName;
	private String companyName;
	/**
	 * review is null until set, so code that shows it must handle null.
	 */
	private String review;
	private int myRating;
	private int totalRating;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCourierName() {
		return courierName;
	}

	public void setCourierName(String courierName) {
		this.courierName = courierName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public int getMyRating() {
		return myRating;
	}

	public void setMyRating(int myRating) {
		this.myRating = myRating;
	}

	public int getTotalRating() {
		return totalRating;
	}

	public void setTotalRating(int totalRating) {
		this.totalRating = totalRating;
	}
}
