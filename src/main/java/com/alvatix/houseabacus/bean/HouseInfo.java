/*
 * Wraps a single area string for a reserved house.
 */
package com.alvatix.houseabacus.bean;

/**
 * 预约的房源
 */
public class HouseInfo {

	private String area;

	public String getArea() {
		return area;
	}
}
