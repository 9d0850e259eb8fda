/*
 * Requests the payment info for a house through the xUtils client, using the getPayInfo op and the
 * house id. On a "0" status, the payInfo string is handed to the callback unparsed; other statuses
 * invoke no callback.
 */
package com.alvatix.houseabacus.model.impl;

import com.alvatix.houseabacus.model.IPayModel;
import com.alvatix.houseabacus.utils.MyCallBack;
import com.alvatix.houseabacus.utils.MyUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 支付的模型
 */
public class PayModel implements IPayModel {

    @Override
    public void getAlipay(String houseId, final ICallBack callBack) {
        RequestParams params = MyUtils.getRequestParams("getPayInfo");

        params.addBodyParameter("houseId", houseId);
        x.http().post(params, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                String status = result.optString("status");
                if ("0".equals(status)) {
                    String payinfo = result.optString("payInfo");
                    callBack.getAlipay(payinfo);
                }
            }
        });
    }


}
