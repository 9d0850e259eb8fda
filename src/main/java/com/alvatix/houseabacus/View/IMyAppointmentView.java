package com.alvatix.houseabacus.View;

import com.alvatix.houseabacus.bean.AppointmentInfo;
import com.alvatix.houseabacus.bean.Area;
import com.alvatix.houseabacus.bean.DetailInfo;
import com.alvatix.houseabacus.bean.HouseInfo;

import java.util.List;

//我的预约页面
public interface IMyAppointmentView {

	// 显示一个吐司
	public void showTost(String str);

	// 显示进度
	public void showProgress();

	// 关闭进度
	public void dismissProgress();

	//显示数据
	public void showList(List<DetailInfo> goodInfoList);

	//传递图片链接集合
	public void showBanner(String[] image);

	//显示片区 楼盘
	public void showArea(Area curArea,List<HouseInfo> house);

	//显示一个addapterview
	public void showAppointmentInfo(AppointmentInfo appointmentInfo);
}
