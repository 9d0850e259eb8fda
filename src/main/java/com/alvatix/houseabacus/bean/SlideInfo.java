/*
 * One slide image, holding only its path.
 */
package com.alvatix.houseabacus.bean;

/**
 * 图片, 楼盘详情和预约的 slide
 */
public class SlideInfo {

	private String path;

	public String getPath() {
		return path;
	}
}
