/*
 * Preference key names; USER_ID is the same key as ShareConfig.USER_ID.
 */
package com.alvatix.houseabacus.config;

public class PrefKeys {

	public static String USER_ID = ShareConfig.USER_ID;
	public static String CITY_ID = "cityId";
	public static String WITHDRAW_FLAG = "withdrawFlag";
}
