/*
 * One house list entry holding id, title, address, price and path plus ext1, action_id,
 * action_price, house_type and data_type. All are strings with getters only, so the values stay as
 * the mapper filled them.
 */
package com.alvatix.houseabacus.bean;

/**
 * 房源列表的一项, getHouselist 的 list
 */
public class HouseActivityInfo {

	private String id;
	private String title;
	private String address;
	private String ext1;
	private String price;
	private String path;
	private String action_id;
	private String action_price;
	private String house_type;
	private String data_type;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getExt1() {
		return ext1;
	}

	public String getPrice() {
		return price;
	}

	public String getPath() {
		return path;
	}

	public String getAction_id() {
		return action_id;
	}

	public String getAction_price() {
		return action_price;
	}

	public String getHouse_type() {
		return house_type;
	}

	public String getData_type() {
		return data_type;
	}
}
