/*
 * Loads the home page filter options with the xUtils client, one POST per option list. Each method
 * builds its params from MyUtils.getRequestParams with its own op and adds any filter arguments.
 * On a "0" status, the "data" array is converted into beans of the matching type and delivered
 * through the ICallBack method named after the request. Any other status leaves the callback
 * uncalled.
 */
package com.alvatix.houseabacus.model.impl;

import com.alvatix.houseabacus.bean.HouseDemandArea;
import com.alvatix.houseabacus.bean.HouseTrade;
import com.alvatix.houseabacus.bean.HouseType;
import com.alvatix.houseabacus.bean.Region;
import com.alvatix.houseabacus.model.ITabsModel;
import com.alvatix.houseabacus.utils.MyCallBack;
import com.alvatix.houseabacus.utils.MyUtils;

import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 主页的模型
 */
public class TabsModel implements ITabsModel {

    @Override
    public void getHouseType(final ICallBack callBack) {
        // No filter arguments: house types, like regions, are requested with only the op.
        RequestParams params = MyUtils.getRequestParams("getHouseType");

        x.http().post(params, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                String status = result.optString("status");
                if ("0".equals(status)) {
                    // Each parse here reads the "data" key, whereas MapModel reads "list".
                    List<HouseType> houseTypes = MyUtils.getListByClass(result.optJSONArray("data"), HouseType.class);
                    callBack.getHouseType(houseTypes);
                }
            }
        });
    }

    @Override
    public void getRegion(final ICallBack callBack) {
        // Regions come back as one flat list; the business circles of a region need a separate
        // getBusinessCircle call with its id.
        RequestParams params = MyUtils.getRequestParams("getRegion");

        x.http().post(params, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                String status = result.optString("status");
                if ("0".equals(status)) {
                    List<Region> regions = MyUtils.getListByClass(result.optJSONArray("data"), Region.class);
                    callBack.getRegion(regions);
                }
            }
        });
    }

    @Override
    public void getHouseArea(final String type, final ICallBack callBack) {
        RequestParams params = MyUtils.getRequestParams("getHouseArea");

        params.addBodyParameter("type", type);
        // data_type is always sent as "1" for areas, whereas getHousePrice takes it from its
        // caller.
        params.addBodyParameter("data_type", "1");
        x.http().post(params, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                String status = result.optString("status");
                if ("0".equals(status)) {
                    // Areas arrive through getHouseArea and prices through getHousePrice, so a
                    // caller sharing one ICallBack can run both requests together without
                    // confusing the results.
                    List<HouseDemandArea> houseDemandAreas = MyUtils.getListByClass(result.optJSONArray("data"), HouseDemandArea.class);
                    callBack.getHouseArea(houseDemandAreas);
                }
            }
        });
    }

    @Override
    public void getHousePrice(String type, String dataType, final ICallBack callBack) {
        RequestParams params = MyUtils.getRequestParams("getHousePrice");

        params.addBodyParameter("type", type);
        params.addBodyParameter("data_type", dataType);
        x.http().post(params, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                String status = result.optString("status");
                if ("0".equals(status)) {
                    // Prices reuse the HouseDemandArea bean, the same type as areas, so both lists
                    // are parsed the same way.
                    List<HouseDemandArea> houseDemandprice = MyUtils.getListByClass(result.optJSONArray("data"), HouseDemandArea.class);
                    callBack.getHousePrice(houseDemandprice);
                }
            }
        });
    }

    @Override
    public void getBusinessCircle(String parentId, final ICallBack callBack) {
        RequestParams params = MyUtils.getRequestParams("getBusinessCircle");
        // This is the only request here that takes a parent id, so circles are loaded one district
        // at a time rather than all at once.
        params.addBodyParameter("parentId", parentId);
        x.http().post(params, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                String status = result.optString("status");
                if ("0".equals(status)) {
                    List<HouseTrade> houseTrades = MyUtils.getListByClass(result.optJSONArray("data"), HouseTrade.class);
                    callBack.getBusinessCircle(houseTrades);
                }
            }
        });
    }


}
