/*
 * Gives the current time in the stored message format and shortens stored send times for display.
 */
package com.quaralia.mobileim.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getNow() {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
	}

	/** 当天显示时分，否则显示月日 */
	public static String getDateDay(String sendTime) {
		// Needs at least "yyyy-MM-dd HH:mm"; null or shorter input yields "".
		if (sendTime == null || sendTime.length() < 16) {
			return "";
		}
		// The first 10 characters are the date: if today, HH:mm (characters 11 to 16) is returned,
		// otherwise MM-dd (characters 5 to 10).
		if (sendTime.startsWith(getNow().substring(0, 10))) {
			return sendTime.substring(11, 16);
		}
		return sendTime.substring(5, 10);
	}

	/** 时间戳，可作文件名 */
	public static String getDateNum() {
		// Millisecond precision, so two calls in the same millisecond give the same value.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}
}
