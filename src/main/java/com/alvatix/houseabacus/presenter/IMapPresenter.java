/*
 * Contract for the map presenter: loading markers by city list or by coordinates, filtered by data
 * type, area, price and type, plus the option lists used as filters.
 */
package com.alvatix.houseabacus.presenter;

public interface IMapPresenter {
    void getByListCityId(String op,String data_type,String areaId,String price,String type);
    void getHouseByGeohash(String latitude,String longitude,String data_type,String areaId,String price,String type);
    void getHouseType();
    void getRegion();
    void getHouseArea(String type);
    void getHousePrice(String type,String dataType);
    void getBusinessCircle(String parentId);
}
