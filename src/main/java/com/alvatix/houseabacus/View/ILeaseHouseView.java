package com.alvatix.houseabacus.View;

/**
 * Lease form view: the getters read user input as strings, and the rest show feedback.
 */
public interface ILeaseHouseView {
	// 获取姓名
	public String getName();

	// 获取电话号码
	public String getPhoneNumber();

	// 获取商圈名称
	public String getBusiness();

	// 获取区域
	public String getRegion();

	// 获取租房面积
	public String getHouseArea();

	// 获取租房价格
	public String getHousePrice();

	// 获取租房户型
	public String getHouseType();

	// 获取租房信息
	public String getHouseName();

	// 获取备注
	public String getRemark();

	// 显示一个吐司
	public void showToast(String str);

	// 显示进度
	public void showProgress();

	// 关闭进度
	public void dismissProgress();

	// 显示提交成功框
	public void showSuccessDialog();

	/**
	 * Takes no arguments, so the implementation decides the target screen.
	 */
	public void jumpActivity();
}
