/*
 * A house type code in type, with its display text in typename.
 */
package com.alvatix.houseabacus.bean;

/**
 * 房源类型, getHouseType 的 data
 */
public class HouseType {

	private String type;
	private String typename;

	public String getType() {
		return type;
	}

	public String getTypename() {
		return typename;
	}
}
