/*
 * Formats a millisecond timestamp as a day string in the device's default time zone.
 */
package com.alvatix.houseabacus.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * 毫秒时间戳转成 yyyy-MM-dd
	 */
	public static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
