/*
 * Formats dates as Chinese-style text, dropping the year for dates in the given year.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateText {
	public static final SimpleDateFormat yearChineseDate = new SimpleDateFormat("yyyy年M月d日");
	public static final SimpleDateFormat monthDayTime = new SimpleDateFormat("M月d日 H:mm");
	public static final SimpleDateFormat hourMinute = new SimpleDateFormat("H:mm");
	public static final SimpleDateFormat dayOfMonth = new SimpleDateFormat("d日");
	
	public static String formatDate(Date date, int currentYear) {
		// Date.getYear() counts from 1900, so currentYear must use the same offset; a matching
		// year gives month, day and time, otherwise year, month and day without time.
		if (date.getYear() == currentYear) {
			return monthDayTime.format(date);
		} else {
			return yearChineseDate.format(date);
		}
	}
}
