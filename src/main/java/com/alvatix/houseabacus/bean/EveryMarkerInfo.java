/*
 * A single house placed on the map, with its id, title, price, house_type and coordinates all kept
 * as strings.
 */
package com.alvatix.houseabacus.bean;

/**
 * 地图上的一个房源, getHouseByGeohash 的 list
 */
public class EveryMarkerInfo {

	private String id;
	private String title;
	private String price;
	/**
	 * These are strings, so callers parse them before building a map point.
	 */
	private String latitude;
	private String longitude;
	private String house_type;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getHouse_type() {
		return house_type;
	}
}
