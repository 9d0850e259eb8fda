/*
 * The logged-in user's id, user name, nick name, password, photo and creation time, all strings
 * exposed through getters only.
 */
package com.alvatix.houseabacus.bean.user;

/**
 * 登录用户, login 返回的 data
 */
public class UserInfo {
	private String id;
	private String userName;
	private String nickName;
	private String password;
	private String photo;
	private String createTime;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPassword() {
		return password;
	}

	public String getPhoto() {
		return photo;
	}

	public String getCreateTime() {
		return createTime;
	}
}
