/*
 * True only for exactly 11 digits that start with 1 followed by 3–9; null gives false.
 */
package com.alvatix.houseabacus.utils;

public class CheckPhoneUtil {

	/**
	 * 手机号: 1 开头的 11 位数字
	 */
	public static boolean isMobile(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
