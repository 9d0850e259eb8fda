/*
 * Fetches the my-appointment screen data with one POST and parses the JSON reply with Gson into an
 * area, a detail list, slides, the appointment and related houses. The slide list is reduced to an
 * array of image paths before everything is passed to the listener's onSuccess in one call. Parsed
 * results are kept in instance fields, so a later request on the same instance overwrites them.
 */
package com.alvatix.houseabacus.model.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.bean.AppointmentInfo;
import com.alvatix.houseabacus.bean.Area;
import com.alvatix.houseabacus.bean.DetailInfo;
import com.alvatix.houseabacus.bean.HouseInfo;
import com.alvatix.houseabacus.bean.SlideInfo;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.model.IMyAppointmentModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppointmentModel implements IMyAppointmentModel {
    /**
     * These start as empty lists but are replaced by whatever Gson returns for the matching key
     * once a response with status 0 arrives.
     */
    List<DetailInfo> detailInfos = new ArrayList<>();
    List<SlideInfo> slideInfos = new ArrayList<>();
    List<HouseInfo> houseInfos = new ArrayList<>();
    Area area;
    AppointmentInfo appointmentInfo;
    /**
     * Image paths derived from slideInfos, one entry per slide, in the same order.
     */
    String img[];

    @Override
    public void getMyAppointmentData(final IMyAppointmentModel.OnRequestDataListener onRequestDataListener, String id) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams paramsRequest = new RequestParams();

        paramsRequest.put("op", "myEngage");
        paramsRequest.put("id", id);

        client.post(AppConfig.URL, paramsRequest, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.i("zp", "预约详情页" + result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int status = Integer.parseInt(jsonObject.getString("status"));

                    switch (status) {
                        case 0:

                            Gson gson = new Gson();
                            // Anonymous TypeToken subclasses keep the generic type at runtime, so
                            // Gson can build a List<DetailInfo> rather than a list of maps.
                            Type areaType = new TypeToken<Area>() {
                            }.getType();
                            // Each getString throws JSONException when its key is absent, which
                            // ends parsing at that key.
                            area = gson.fromJson(jsonObject.getString("area"), areaType);
                            Log.i("zp", "area--" + area.getAddress() + "---" + area.getFeature());

                            Type detailListType = new TypeToken<List<DetailInfo>>() {
                            }.getType();
                            detailInfos = gson.fromJson(jsonObject.getString("detail"), detailListType);

                            Type slideListType = new TypeToken<List<SlideInfo>>() {
                            }.getType();
                            slideInfos = gson.fromJson(jsonObject.getString("slide"), slideListType);
                            Type engageType = new TypeToken<AppointmentInfo>() {
                            }.getType();
                            appointmentInfo = gson.fromJson(jsonObject.getString("engage"), engageType);
                            Type houseListType = new TypeToken<List<HouseInfo>>() {
                            }.getType();
                            houseInfos = gson.fromJson(jsonObject.getString("house"), houseListType);


                            // Sized to the slide count; for example, three slides give a
                            // three-element array holding their paths in order.
                            img = new String[slideInfos.size()];
                            for (int j = 0; j < slideInfos.size(); j++) {
                                img[j] = slideInfos.get(j).getPath();
                            }


                            // The listener receives the path array rather than the SlideInfo list,
                            // so only image paths reach it.
                            onRequestDataListener.onSuccess(img, area, detailInfos, appointmentInfo, houseInfos);
                            break;
                        default:
                            // Any status other than 0 reports the same generic failure message as
                            // a transport error.
                            onRequestDataListener.onFailure("请求数据失败");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                onRequestDataListener.onFailure("请求数据失败");
            }
        });
    }
}
