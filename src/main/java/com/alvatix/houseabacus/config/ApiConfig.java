/*
 * Static server settings, read once when the class loads; IMAGE_DIR takes AppConfig.IMAGEPATH's
 * value at that point.
 */
package com.alvatix.houseabacus.config;

public class ApiConfig {

	/** Server of the /fsp/api and /api paths; the setting houseabacus.server points it elsewhere. */
	public static String BASE_URL = System.getProperty("houseabacus.server", "http://203.0.113.10:3437");

	public static String IMAGE_DIR = AppConfig.IMAGEPATH;
}
