/*
 * Contract for loading the my-appointment screen for a given id. Success delivers slide image
 * paths, area, details, the appointment itself and related houses in one call; failure delivers a
 * message.
 */
package com.alvatix.houseabacus.model;

import com.alvatix.houseabacus.bean.AppointmentInfo;
import com.alvatix.houseabacus.bean.Area;
import com.alvatix.houseabacus.bean.DetailInfo;
import com.alvatix.houseabacus.bean.HouseInfo;

import java.util.List;

public interface IMyAppointmentModel {

    /*
     * 获取我的预约界面的数据
     */
    void getMyAppointmentData(OnRequestDataListener onRequestDataListener, String id);

    interface OnRequestDataListener {
        void onSuccess(String slideInfos[], Area area, List<DetailInfo> detailInfos, AppointmentInfo appointmentInfo, List<HouseInfo> houseInfos);

        void onFailure(String msg);
    }
}
