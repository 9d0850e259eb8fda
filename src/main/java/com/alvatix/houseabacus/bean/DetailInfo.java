/*
 * One title/content pair, which LiftAdapter renders as a row.
 */
package com.alvatix.houseabacus.bean;

/**
 * 楼盘详情的一项, 如 电梯: 4部
 */
public class DetailInfo {

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
