/*
 * A map cluster: a region or city name, its house count as a string, and string coordinates.
 */
package com.alvatix.houseabacus.bean;

/**
 * 地图上区域或城市的房源数, getByCityId / getByListCityId 的 list
 */
public class MarkerInfo {

	private String name;
	private String count;
	private String latitude;
	private String longitude;

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
