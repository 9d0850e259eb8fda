/*
 * Accepts digits with an optional dotted fraction; signs, exponents, ".5" and null fail.
 */
package com.alvatix.houseabacus.utils;

public class CommonUtils {

	/**
	 * 整数或小数, 如 "120" 或 "85.5"
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+(\\.\\d+)?");
	}
}
