/*
 * Contract for submitting a sale or rental listing: send takes the form fields plus a selections
 * map and reports the outcome asynchronously through OnPostDataListener.
 */
package com.alvatix.houseabacus.model;

import android.content.Context;

import java.util.Map;

public interface ILeaseHouseModel {
    void send(Context context, String dataType, Map<String, String> selections,
              String phoneNumber, String lease_you_name, String lease_house,
              String lease_area, String lease_you_price, String lease_house_info, OnPostDataListener onPostDataListener);

    interface OnPostDataListener {
        void onSuccess(String msg);

        void onFailure(String msg);
    }

}
