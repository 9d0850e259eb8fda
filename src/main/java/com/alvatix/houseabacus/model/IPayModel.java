/*
 * Contract for fetching the payment info string for a house, delivered asynchronously through
 * ICallBack.
 */
package com.alvatix.houseabacus.model;

public interface IPayModel {
    /**
     * 获取支付宝信息
     *
     * @param houseId      房屋id
     * @param callBack 回调
     */
    void getAlipay(String houseId, ICallBack callBack);

    interface ICallBack {
        void getAlipay(String payinfo);
    }
}
