/*
 * Submits a sale or rent listing to the server in one GET request and reports the result to the
 * caller's listener as a fixed message. Form values are passed straight through, and the stored
 * user id is added. The three dropdown choices are read from the selections map by index keys.
 */
package com.alvatix.houseabacus.model.impl;

import android.content.Context;
import android.util.Log;

import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.model.ILeaseHouseModel;
import com.alvatix.houseabacus.utils.SPUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaseHouseModel implements ILeaseHouseModel {
    @Override
    public void send(Context context, String dataType, Map<String, String> selections,
                     String phoneNumber, String lease_you_name, String lease_house,
                     String lease_area, String lease_you_price, String lease_house_info, final OnPostDataListener onPostDataListener) {

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams paramsRequest = new RequestParams();

        paramsRequest.add("op", "saleORrent");

        // The user id comes from shared preferences; when none is stored, the string "-1" is sent
        // instead.
        String userId = (String) SPUtils.get(context, "id", "-1");
        paramsRequest.add("user_id", userId);

        paramsRequest.add("dataType", dataType);
        Log.i("zp", "dataType+" + dataType);
        paramsRequest.add("phone", phoneNumber);
        paramsRequest.add("userName", lease_you_name);
        // selections is keyed by position as strings: "0" is house type, "1" is region and "2" is
        // business circle. A missing key yields null from Map.get.
        paramsRequest.add("houseType", selections.get("0"));
        paramsRequest.add("regionId", selections.get("1"));
        paramsRequest.add("businessId", selections.get("2"));
        paramsRequest.add("house", lease_house);
        paramsRequest.add("area", lease_area);
        paramsRequest.add("price", lease_you_price);
        paramsRequest.add("remark", lease_house_info);
        asyncHttpClient.get(AppConfig.URL, paramsRequest, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                try {
                    JSONObject contentObject = new JSONObject(content);

                    int status = Integer.parseInt(contentObject.getString("status"));
                    // Only status 0 counts as success; any other value, such as -1, reports the
                    // generic failure message.
                    switch (status) {
                        case 0:
                            onPostDataListener.onSuccess("提交成功");
                            break;
                        default:
                            onPostDataListener.onFailure("请求数据失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onPostDataListener.onFailure("请求数据失败");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                onPostDataListener.onFailure("服务器繁忙！");
            }
        });
    }


}
