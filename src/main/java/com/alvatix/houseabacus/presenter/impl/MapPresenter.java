/*
 * Presenter for the map screen that passes each request to one of two models and hands the result
 * to the map view. Marker queries, by city list or by latitude and longitude, go to MapModel,
 * whose two-method callback uses one method per call. Filter option lists go to TabsModel, whose
 * five-method callback is built fresh per call with only the matching method filled. Only the
 * house-type result is posted through a Handler; the others reach the view on whatever thread the
 * model calls back on.
 */
package com.alvatix.houseabacus.presenter.impl;

import android.os.Handler;
import android.util.Log;

import com.alvatix.houseabacus.View.IMapView;
import com.alvatix.houseabacus.bean.EveryMarkerInfo;
import com.alvatix.houseabacus.bean.HouseDemandArea;
import com.alvatix.houseabacus.bean.HouseTrade;
import com.alvatix.houseabacus.bean.HouseType;
import com.alvatix.houseabacus.bean.MarkerInfo;
import com.alvatix.houseabacus.bean.Region;
import com.alvatix.houseabacus.model.IMapModel;
import com.alvatix.houseabacus.model.ITabsModel;
import com.alvatix.houseabacus.model.impl.MapModel;
import com.alvatix.houseabacus.model.impl.TabsModel;
import com.alvatix.houseabacus.presenter.IMapPresenter;

import java.util.List;

public class MapPresenter implements IMapPresenter {
    /**
     * Both models are created by the constructor, one of each per presenter, and kept for its
     * lifetime.
     */
    private ITabsModel tabsModel;
    private IMapModel mapModel;
    private IMapView mapView;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the presenter must be built
     * on a thread with a Looper, normally the main thread, for its posts to reach the UI.
     */
    private Handler mHandler = new Handler();
    public MapPresenter(IMapView mapView){
        this.mapView = mapView;
        tabsModel = new TabsModel();
        mapModel = new MapModel();
    }

    @Override
    public void getByListCityId(String op, String data_type, String areaId, String price, String type) {
        // Only onCityResult is used here; the markers go to the view together with the op the
        // model reports.
        mapModel.getByListCityId(op, data_type, areaId, price, type, new IMapModel.ICallBack() {
            @Override
            public void onCityResult(List<MarkerInfo> regionMarkerInfos,String op) {
                mapView.showByListCityId(regionMarkerInfos,op);
            }
            @Override
            public void onHouseResult(List<EveryMarkerInfo> everyMarkerInfo) {

            }
        });
    }

    @Override
    public void getHouseByGeohash(String latitude, String longitude, String data_type, String areaId, String price, String type) {
        // Coordinates go to the model as strings; only onHouseResult is answered, with the
        // per-house markers.
        mapModel.getHouseByGeohash(latitude, longitude, data_type, areaId, price, type, new IMapModel.ICallBack() {
            @Override
            public void onCityResult(List<MarkerInfo> regionMarkerInfos,String op) {
            }
            @Override
            public void onHouseResult(List<EveryMarkerInfo> everyMarkerInfo) {
                // Logs the marker count under the zp tag before handing the list to the view.
                Log.i("zp","onHouseResult: presenter"+everyMarkerInfo.size());
                mapView.showHouseByGeohash(everyMarkerInfo);
            }
        });
    }

    @Override
    public void getHouseType() {
        tabsModel.getHouseType(new ITabsModel.ICallBack() {
            @Override
            public void getHouseType(final List<HouseType> houseTypes) {
                // Posted to mHandler so showHouseType runs on the Handler's thread; houseTypes is
                // final so the Runnable can capture it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mapView.showHouseType(houseTypes);
                    }
                });
            }

            @Override
            public void getRegion(List<Region> regions) {

            }

            @Override
            public void getHouseArea(List<HouseDemandArea> houseDemandAreas) {

            }

            @Override
            public void getHousePrice(List<HouseDemandArea> houseDemandPrices) {

            }

            @Override
            public void getBusinessCircle(List<HouseTrade> houseTrades) {

            }
        });
    }

    @Override
    public void getRegion() {
        tabsModel.getRegion(new ITabsModel.ICallBack() {
            @Override
            public void getHouseType(List<HouseType> houseTypes) {

            }

            @Override
            public void getRegion(List<Region> regions) {
                // Called straight from the callback, without going through mHandler.
                mapView.showRegion(regions);
            }

            @Override
            public void getHouseArea(List<HouseDemandArea> houseDemandAreas) {

            }

            @Override
            public void getHousePrice(List<HouseDemandArea> houseDemandPrices) {

            }

            @Override
            public void getBusinessCircle(List<HouseTrade> houseTrades) {

            }
        });
    }

    @Override
    public void getHouseArea(String type) {
        // type goes to the model unchanged; only the getHouseArea result reaches the view.
        tabsModel.getHouseArea(type, new ITabsModel.ICallBack() {
            @Override
            public void getHouseType(List<HouseType> houseTypes) {

            }

            @Override
            public void getRegion(List<Region> regions) {

            }

            @Override
            public void getHouseArea(List<HouseDemandArea> houseDemandAreas) {
                mapView.showHouseArea(houseDemandAreas);
            }

            @Override
            public void getHousePrice(List<HouseDemandArea> houseDemandPrices) {

            }

            @Override
            public void getBusinessCircle(List<HouseTrade> houseTrades) {

            }
        });
    }

    @Override
    public void getHousePrice(String type, String dataType) {
        // Both type and dataType go to the model unchanged; the price list arrives as
        // HouseDemandArea objects, the same class as the area list.
        tabsModel.getHousePrice(type, dataType, new ITabsModel.ICallBack() {
            @Override
            public void getHouseType(List<HouseType> houseTypes) {

            }

            @Override
            public void getRegion(List<Region> regions) {

            }

            @Override
            public void getHouseArea(List<HouseDemandArea> houseDemandAreas) {

            }

            @Override
            public void getHousePrice(List<HouseDemandArea> houseDemandPrices) {
                mapView.showHousePrice(houseDemandPrices);
            }

            @Override
            public void getBusinessCircle(List<HouseTrade> houseTrades) {

            }
        });
    }

    @Override
    public void getBusinessCircle(String parentId) {
        // parentId goes to the model unchanged; only the business-circle result reaches the view.
        tabsModel.getBusinessCircle(parentId, new ITabsModel.ICallBack() {
            @Override
            public void getHouseType(List<HouseType> houseTypes) {

            }

            @Override
            public void getRegion(List<Region> regions) {

            }

            @Override
            public void getHouseArea(List<HouseDemandArea> houseDemandAreas) {

            }

            @Override
            public void getHousePrice(List<HouseDemandArea> houseDemandPrices) {

            }

            @Override
            public void getBusinessCircle(List<HouseTrade> houseTrades) {
                mapView.showBusinessCircle(houseTrades);
            }
        });
    }
}
