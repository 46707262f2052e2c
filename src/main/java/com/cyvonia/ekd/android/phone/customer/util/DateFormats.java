/*
 * Shared, preconfigured date patterns, so callers format times the same way without building their
 * own SimpleDateFormat objects each time.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import java.text.SimpleDateFormat;

public final class DateFormats {
	public static final SimpleDateFormat timeShort = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * No separator between the day and the hour, so the date runs straight into the time.
	 */
	public static final SimpleDateFormat dateTimeNoSpace = new SimpleDateFormat("yyyy-MM-ddHH:mm");
	public static final SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat dateTimeSeconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat hourMinute = new SimpleDateFormat("H:mm");
	/**
	 * Uses two-digit dd for the day, unlike the single-digit d in CommonUtils and DateText.
	 */
	public static final SimpleDateFormat monthDay = new SimpleDateFormat("M月dd日");
	public static final SimpleDateFormat chineseDate = new SimpleDateFormat("yyyy年M月d日");
	public static final SimpleDateFormat timeWithSeconds = new SimpleDateFormat("H:mm:ss");
	public static final SimpleDateFormat shortMonthDay = new SimpleDateFormat("MM-dd");
	public static final SimpleDateFormat shortDateTime= new SimpleDateFormat("MM-dd HH:mm");
}
