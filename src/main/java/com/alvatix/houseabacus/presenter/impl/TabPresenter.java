/*
 * Presenter for the filter tabs that asks TabsModel for each option list and passes the result to
 * the tab view. Each request builds a fresh five-method callback in which only the method matching
 * the request forwards to the view, while the other four do nothing. The house-type result is
 * posted through a Handler; region, area, price and business-circle results call the view directly
 * on the model's callback thread.
 */
package com.alvatix.houseabacus.presenter.impl;

import android.os.Handler;

import com.alvatix.houseabacus.View.ITabView;
import com.alvatix.houseabacus.bean.HouseDemandArea;
import com.alvatix.houseabacus.bean.HouseTrade;
import com.alvatix.houseabacus.bean.HouseType;
import com.alvatix.houseabacus.bean.Region;
import com.alvatix.houseabacus.model.ITabsModel;
import com.alvatix.houseabacus.model.impl.TabsModel;
import com.alvatix.houseabacus.presenter.ITabPresenter;

import java.util.List;

public class TabPresenter implements ITabPresenter{
    /**
     * View that receives every result, held for the presenter's lifetime.
     */
    private ITabView tabView;
    private ITabsModel tabsModel;
    /**
     * Created with the presenter, so it is tied to the Looper of the constructing thread;
     * constructing on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler();
    /**
     * One TabsModel is created per presenter here.
     */
    public TabPresenter(ITabView tabView){
        this.tabView = tabView;
        tabsModel = new TabsModel();
    }

    @Override
    public void getHouseType() {
        // Only getHouseType is filled in this callback; if the model calls any other method here,
        // nothing happens.
        tabsModel.getHouseType(new ITabsModel.ICallBack() {
            @Override
            public void getHouseType(final List<HouseType> houseTypes) {
                // The Runnable captures houseTypes, so the view gets that same list when the
                // posted task runs.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tabView.showHouseType(houseTypes);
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
                // Not posted through mHandler, unlike the house-type result.
                tabView.showRegion(regions);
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
        // type goes to the model unchanged; the area list is handed to showHouseArea.
        tabsModel.getHouseArea(type, new ITabsModel.ICallBack() {
            @Override
            public void getHouseType(List<HouseType> houseTypes) {

            }

            @Override
            public void getRegion(List<Region> regions) {

            }

            @Override
            public void getHouseArea(List<HouseDemandArea> houseDemandAreas) {
                tabView.showHouseArea(houseDemandAreas);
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
        // type and dataType go to the model unchanged; the price list uses the same
        // HouseDemandArea class as the area list.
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
                tabView.showHousePrice(houseDemandPrices);
            }

            @Override
            public void getBusinessCircle(List<HouseTrade> houseTrades) {

            }
        });
    }

    @Override
    public void getBusinessCircle(String parentId) {
        // parentId goes to the model unchanged; only the business-circle list reaches
        // showBusinessCircle.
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
                tabView.showBusinessCircle(houseTrades);
            }
        });
    }
}
