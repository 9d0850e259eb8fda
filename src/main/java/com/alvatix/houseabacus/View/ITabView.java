package com.alvatix.houseabacus.View;

import com.alvatix.houseabacus.bean.HouseDemandArea;
import com.alvatix.houseabacus.bean.HouseTrade;
import com.alvatix.houseabacus.bean.HouseType;
import com.alvatix.houseabacus.bean.Region;

import java.util.List;

/**
 * 首页的View
 */
public interface ITabView {
	// 显示可租房屋类别
	public void showHouseType(List<HouseType> houseTypeList);

	// 显示可租房屋区域
	public void showRegion(List<Region> regionList);

	// 显示可租商圈
	public void showBusinessCircle(List<HouseTrade> businessCircleList);

	// 显示可租面积
	public void showHouseArea(List<HouseDemandArea> houseAreaList);

	// 显示可租价格
	public void showHousePrice(List<HouseDemandArea> housePriceList);
}
