/*
 * A released house as HouseAdapter shows it: house name, area, price, region and business names
 * and creation time, all strings and read-only.
 */
package com.alvatix.houseabacus.bean;

/**
 * A house the user released (我的房源), getMyFangyuanList 的 data
 */
public class MyHouseInfo {

	private String house;
	private String area;
	private String price;
	private String regionName;
	private String businessName;
	private String createTime;

	public String getHouse() {
		return house;
	}

	public String getArea() {
		return area;
	}

	public String getPrice() {
		return price;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getCreateTime() {
		return createTime;
	}
}
