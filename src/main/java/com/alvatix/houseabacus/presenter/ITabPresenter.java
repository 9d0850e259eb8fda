/*
 * Contract for loading the filter tab option lists: house type, region, area, price and business
 * circle.
 */
package com.alvatix.houseabacus.presenter;

public interface ITabPresenter {
    void getHouseType();
    void getRegion();
    void getHouseArea(String type);
    void getHousePrice(String type,String dataType);
    void getBusinessCircle(String parentId);
}
