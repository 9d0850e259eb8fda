/*
 * One selectable range, an id plus its interval text, used for both area and price choices.
 */
package com.alvatix.houseabacus.bean;

/**
 * 面积或价格区间, getHouseArea / getHousePrice 的 data
 */
public class HouseDemandArea {

	private String id;
	private String interval;

	public String getId() {
		return id;
	}

	public String getInterval() {
		return interval;
	}
}
