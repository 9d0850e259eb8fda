/*
 * Contract for loading map markers, either aggregated markers for the current city filtered by
 * type, area, price and structure, or individual houses near a coordinate. Results come back
 * through ICallBack, whose onCityResult also hands back the op that was requested.
 */
package com.alvatix.houseabacus.model;

import com.alvatix.houseabacus.bean.EveryMarkerInfo;
import com.alvatix.houseabacus.bean.MarkerInfo;

import java.util.List;

/**
 * 地图页面的数据模型接口
 */
public interface IMapModel {
    /**
     * 获取当前城市下的标记信息
     *
     * @param op         请求前缀
     * @param data_type  房屋类型
     * @param areaId     区域
     * @param price      价格
     * @param type 房屋结构
     * @param callBack   回调
     */
    void getByListCityId(String op, String data_type, String areaId, String price, String type, ICallBack callBack);

    //按经纬度获取附近的房源信息
    void getHouseByGeohash(String latitude, String longitude, String data_type, String areaId, String price, String type, ICallBack callBack);

    interface ICallBack {
        void onCityResult(List<MarkerInfo> list, String op);

        void onHouseResult(List<EveryMarkerInfo> list);
    }
}
