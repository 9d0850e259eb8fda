/*
 * One home-page house card with id, path, price, address, title, data_type and house_type, all
 * strings with getters only.
 */
package com.alvatix.houseabacus.bean;

/**
 * 首页房源列表的一项, getIndexData 的 area
 */
public class RecyclerViewInfo {

	private String id;
	private String path;
	private String price;
	private String address;
	private String title;
	private String data_type;
	private String house_type;

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getPrice() {
		return price;
	}

	public String getAddress() {
		return address;
	}

	public String getTitle() {
		return title;
	}

	public String getData_type() {
		return data_type;
	}

	public String getHouse_type() {
		return house_type;
	}
}
