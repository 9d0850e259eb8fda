/*
 * Groups public view references for house details and for reservation date, time, remark and
 * status images, so views can be looked up once and reused.
 */
package com.alvatix.houseabacus.utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
	public TextView houseName;
	public TextView houseAddress;
	public TextView housePrice;
	public TextView houseDistance;
	public ImageView ll_image;
	// 预约信息
	public TextView reservaDate;// 预约日期
	public TextView reservaTime;// 预约时间
	public TextView reservaRemark;// 备注
	public LinearLayout myLinearLayout;
	public LinearLayout myRemark;
	public ImageView img_house;
	public ImageView  img_outtime;
}
