/*
 * Callbacks a map screen implements to display query results: lists of house types, regions, trade
 * areas, area ranges and prices, plus the marker lists to place on the map.
 */
package com.alvatix.houseabacus.View;

import com.alvatix.houseabacus.bean.EveryMarkerInfo;
import com.alvatix.houseabacus.bean.HouseDemandArea;
import com.alvatix.houseabacus.bean.HouseTrade;
import com.alvatix.houseabacus.bean.HouseType;
import com.alvatix.houseabacus.bean.MarkerInfo;
import com.alvatix.houseabacus.bean.Region;

import java.util.List;

/**
 * 地图的View
 */
public interface IMapView {
	// 显示房子的类型
	public void showHouseType(List<HouseType> houseTypeList);

	// 显示区域
	public void showRegion(List<Region> regionList);

	// 显示商圈
	public void showBusinessCircle(List<HouseTrade> businessCircleList);

	// 显示租房面积坐标
	public void showHouseArea(List<HouseDemandArea> houseAreaList);

	// 显示价格
	public void showHousePrice(List<HouseDemandArea> housePriceList);

	/**
	 * Receives the per-marker entries returned for a geohash-based query.
	 */
	public void showHouseByGeohash(List<EveryMarkerInfo> everyMarkerList);

	/**
	 * Receives markers for a city-id query together with an accompanying number passed as a
	 * string.
	 */
	public void showByListCityId(List<MarkerInfo> markerlist,String number);
}
