/*
 * A named hub or station whose coordinates are doubles, ready for map use without parsing.
 */
package com.alvatix.houseabacus.bean;

/**
 * 交通枢纽或地铁站, hubListByType 的 hub
 */
public class HubInfo {

	private String name;
	private double latitude;
	private double longitude;

	public String getName() {
		return name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
