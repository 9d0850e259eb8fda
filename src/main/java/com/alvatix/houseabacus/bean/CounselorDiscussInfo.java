/*
 * One user review of a counselor: the reviewer id, the creation time, the review text in context
 * and an integer level, all read-only.
 */
package com.alvatix.houseabacus.bean;

/**
 * 顾问的用户评价, /api/adviser/userComments 的 list
 */
public class CounselorDiscussInfo {

	private String userId;
	private String createTime;
	private String context;
	private int level;

	public String getUserId() {
		return userId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getContext() {
		return context;
	}

	public int getLevel() {
		return level;
	}
}
