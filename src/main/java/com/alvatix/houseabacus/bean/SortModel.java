/*
 * A recommended estate with an id and a title. sortLetters is filled in afterwards through its
 * setter.
 */
package com.alvatix.houseabacus.bean;

/**
 * 推荐楼盘, getRecommendAreaList 的 list; sortLetters 是标题拼音的首字母 (A-Z 或 #)
 */
public class SortModel {

	private String id;
	private String title;
	private String sortLetters;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * SortAdapter reads charAt(0) of this value, so it must be non-empty by the time the list is
	 * shown.
	 */
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
