/*
 * A region option given by id and name.
 */
package com.alvatix.houseabacus.bean;

/**
 * 区域, getRegion 的 data
 */
public class Region {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
