/*
 * A browsed estate's title, address, price and path, all strings with getters only.
 */
package com.alvatix.houseabacus.bean;

/**
 * 浏览记录的一项, getHistoryList 的 data: 看过的楼盘
 */
public class HistoryHouse {

	private String title;
	private String address;
	private String price;
	private String path;

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		return price;
	}

	public String getPath() {
		return path;
	}
}
