/*
 * One carousel slide, holding only its image path.
 */
package com.alvatix.houseabacus.bean;

/**
 * 首页轮播图, getIndexData 的 slide
 */
public class Banner {

	private String path;

	public String getPath() {
		return path;
	}
}
