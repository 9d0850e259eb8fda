/*
 * A business circle option given by id and name.
 */
package com.alvatix.houseabacus.bean;

/**
 * 商圈, getBusinessCircle 的 data
 */
public class HouseTrade {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
