/*
 * Loads map markers through the xUtils HTTP client. It fetches either city-level aggregated
 * markers filtered by house type, area, price and structure, or individual houses around a
 * coordinate. Both requests start from MyUtils.getRequestParams with an op name and add the
 * filters as body parameters. On a "0" status, the "list" array is converted into beans and handed
 * to ICallBack. Any other status invokes no callback, so the caller is not notified.
 */
package com.alvatix.houseabacus.model.impl;

import android.util.Log;

import com.alvatix.houseabacus.base.IApplication;
import com.alvatix.houseabacus.bean.EveryMarkerInfo;
import com.alvatix.houseabacus.bean.MarkerInfo;
import com.alvatix.houseabacus.model.IMapModel;
import com.alvatix.houseabacus.utils.MyCallBack;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.SPUtils;

import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 地图页面的模型
 */
public class MapModel implements IMapModel {

    @Override
    public void getByListCityId(final String op, String data_type, String areaId, String price, String type, final ICallBack callBack) {
        RequestParams params = MyUtils.getRequestParams(op);
        // The city comes from shared preferences and falls back to "3501" when none is stored.
        params.addBodyParameter("cityId", (String) SPUtils.get(IApplication.getInstance(), "cityId", "3501"));
        params.addBodyParameter("data_type", data_type);
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("price", price);
        params.addBodyParameter("type", type);
        x.http().post(params, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                String status = result.optString("status");
                if ("0".equals(status)) {
                    List<MarkerInfo> regionMarkerInfos = MyUtils.getListByClass(result.optJSONArray("list"), MarkerInfo.class);
                    // op is handed back so that a listener shared by several city-level queries
                    // can tell which one produced this list.
                    callBack.onCityResult(regionMarkerInfos, op);
                }
            }
        });
    }

    @Override
    public void getHouseByGeohash(final String latitude, final String longitude, final String data_type, final String areaId, String price, String type, final ICallBack callBack) {
        // Unlike getByListCityId, the op here is fixed, and accuracy is always sent as "4"
        // alongside the coordinates.
        RequestParams params = MyUtils.getRequestParams("getHouseByGeohash");

        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("accuracy", "4");
        params.addBodyParameter("data_type", data_type);
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("price", price);
        params.addBodyParameter("type", type);
        Log.e("getHouseByGeohash", params.toString());

        x.http().post(params, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                String status = result.optString("status");
                if ("0".equals(status)) {
                    // Reads the "list" key, as the city request does, but converts each entry into
                    // EveryMarkerInfo instead of MarkerInfo.
                    List<EveryMarkerInfo> everyMarkerInfos = MyUtils.getListByClass(result.optJSONArray("list"), EveryMarkerInfo.class);
                    Log.i("zp", "onSuccess: ---jihe" + everyMarkerInfos.size());
                    callBack.onHouseResult(everyMarkerInfos);
                }
            }
        });
    }


}
