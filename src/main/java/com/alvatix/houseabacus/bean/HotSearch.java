/*
 * Holds three string values, coun_num, home_area_id and title, each read and written through a
 * plain getter and setter with no checks or conversion.
 */
package com.alvatix.houseabacus.bean;

public class HotSearch {

	private String coun_num;
	private String home_area_id;
	private String title;

	public String getCoun_num() {
		return coun_num;
	}

	public void setCoun_num(String coun_num) {
		this.coun_num = coun_num;
	}

	public String getHome_area_id() {
		return home_area_id;
	}

	public void setHome_area_id(String home_area_id) {
		this.home_area_id = home_area_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
