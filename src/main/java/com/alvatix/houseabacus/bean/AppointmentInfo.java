/*
 * Holds an appointment's date, time and remark strings, exposed read-only through getters.
 */
package com.alvatix.houseabacus.bean;

/**
 * 预约, myEngage 的 engage
 */
public class AppointmentInfo {

	private String date;
	private String time;
	private String remark;

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getRemark() {
		return remark;
	}
}
