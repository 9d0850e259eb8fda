/*
 * An open city, identified by id and shown by name.
 */
package com.alvatix.houseabacus.bean;

/**
 * 开通城市, getOpenCity 的 data
 */
public class HotCity {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
