/*
 * One home-page entry: orderby and path strings, content text and an int type, all read-only.
 */
package com.alvatix.houseabacus.bean;

/**
 * 首页下面三个入口, getIndexData 的 three
 */
public class FirstPageThree {

	private String orderby;
	private String path;
	private String content;
	private int type;

	public String getOrderby() {
		return orderby;
	}

	public String getPath() {
		return path;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}
}
