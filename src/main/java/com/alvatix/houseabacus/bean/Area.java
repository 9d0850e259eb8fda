/*
 * Carries one estate's title, price, address, feature and nearby-facility texts, map coordinates
 * and the action and show fields, all as strings. There are no setters or constructor arguments,
 * so values can only be written by reflection, as a JSON mapper does.
 */
package com.alvatix.houseabacus.bean;

/**
 * 楼盘, getAreaHouse / myEngage 的 area
 */
public class Area {

	private String title;
	private String price;
	private String address;
	private String feature;
	private String hub;
	private String bank;
	private String bus;
	private String catering;
	private String convenience;
	private String subway;
	private String supermarket;
	/**
	 * The coordinates are strings, so map code must parse them before use; HubInfo, by contrast,
	 * holds doubles.
	 */
	private String latitude;
	private String longitude;
	private String actionId;
	private String actionPrice;
	private String showOne;
	private String showTwo;
	private String showTh;

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getAddress() {
		return address;
	}

	public String getFeature() {
		return feature;
	}

	public String getHub() {
		return hub;
	}

	public String getBank() {
		return bank;
	}

	public String getBus() {
		return bus;
	}

	public String getCatering() {
		return catering;
	}

	public String getConvenience() {
		return convenience;
	}

	public String getSubway() {
		return subway;
	}

	public String getSupermarket() {
		return supermarket;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getActionId() {
		return actionId;
	}

	public String getActionPrice() {
		return actionPrice;
	}

	public String getShowOne() {
		return showOne;
	}

	public String getShowTwo() {
		return showTwo;
	}

	public String getShowTh() {
		return showTh;
	}
}
