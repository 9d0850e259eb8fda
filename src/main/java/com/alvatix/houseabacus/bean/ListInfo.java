/*
 * One house under an estate, with its price, area, review, image list and the state fields for
 * collecting and comparing.
 */
package com.alvatix.houseabacus.bean;

import java.util.List;

/**
 * 楼盘下的一套房源, 收藏、比房列表的一项
 */
public class ListInfo {

	private String id;
	private String path;
	private String price;
	private String area;
	private String review;
	private List<String> img;
	private String house_type;
	private String collect_state;
	private String compare_state;
	private boolean compared;

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getPrice() {
		return price;
	}

	public String getArea() {
		return area;
	}

	public String getReview() {
		return review;
	}

	public List<String> getImg() {
		return img;
	}

	public String getHouse_type() {
		return house_type;
	}

	public String getCollect_state() {
		return collect_state;
	}

	/**
	 * collect_state and compare_state are the only mutable fields, so a screen can update them on
	 * the loaded item after a toggle instead of reloading it.
	 */
	public void setCollect_state(String collect_state) {
		this.collect_state = collect_state;
	}

	public String getCompare_state() {
		return compare_state;
	}

	public void setCompare_state(String compare_state) {
		this.compare_state = compare_state;
	}

	public boolean isCompared() {
		return compared;
	}
}
