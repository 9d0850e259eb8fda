/*
 * Contract for the home page's filter options: house types, regions, areas, prices and the
 * business circles of a region. Each getter issues a request and returns its list through the
 * matching method of one shared ICallBack.
 */
package com.alvatix.houseabacus.model;

import com.alvatix.houseabacus.bean.HouseDemandArea;
import com.alvatix.houseabacus.bean.HouseTrade;
import com.alvatix.houseabacus.bean.HouseType;
import com.alvatix.houseabacus.bean.Region;

import java.util.List;

/**
 * 首页的数据模型接口
 */
public interface ITabsModel {
    /**
     * 获取首页下面的房屋类型
     * @param callBack 回调
     */
    void getHouseType(ICallBack callBack);

    /**
     * 获取首页下面的区域
     * @param callBack 回调
     */
    void getRegion(ICallBack callBack);

    /**
     * 获取首页下面的房屋面积
     *
     * @param type     房屋性质
     * @param callBack 回调
     */
    void getHouseArea(String type, ICallBack callBack);

    /**
     * 获取首页下面的房屋价格
     *
     * @param type     房屋性质
     * @param dataType 房屋类型
     * @param callBack 回调
     */
    void getHousePrice(String type, String dataType, ICallBack callBack);

    /**
     * 获取首页下面的区域的商圈信息
     * @param parentId  区Id
     * @param callBack 回调
     */
    void getBusinessCircle(String parentId, ICallBack callBack);

    /**
     * A single callback object receives all five lists, each through its own method. A caller can
     * therefore issue several requests with the same listener and tell the results apart by which
     * method fires.
     */
    interface ICallBack {
        void getHouseType(List<HouseType> list);

        void getRegion(List<Region> list);

        void getHouseArea(List<HouseDemandArea> list);

        void getHousePrice(List<HouseDemandArea> houseDemandprice);

        void getBusinessCircle(List<HouseTrade> list);
    }
}
