/*
 * Presenter that loads appointment data for an id through MyAppointmentModel and hands each part
 * to the view. The view shows a progress indicator before the request and dismisses it in both the
 * success and the failure callbacks.
 */
package com.alvatix.houseabacus.presenter.impl;

import com.alvatix.houseabacus.View.IMyAppointmentView;
import com.alvatix.houseabacus.bean.AppointmentInfo;
import com.alvatix.houseabacus.bean.Area;
import com.alvatix.houseabacus.bean.DetailInfo;
import com.alvatix.houseabacus.bean.HouseInfo;
import com.alvatix.houseabacus.model.IMyAppointmentModel;
import com.alvatix.houseabacus.model.impl.MyAppointmentModel;
import com.alvatix.houseabacus.presenter.IMyAppointmentPresenter;

import java.util.List;

public class MyAppointmentPresenter implements IMyAppointmentPresenter {
    IMyAppointmentView iMyAppointmentView;
    MyAppointmentModel appointmentModel;
    public MyAppointmentPresenter(IMyAppointmentView iMyAppointmentView){
        this.iMyAppointmentView = iMyAppointmentView;
        appointmentModel = new MyAppointmentModel();
    }
    @Override
    public void getMyAppointmentData(String id) {
        iMyAppointmentView.showProgress();
        // The listener comes first and the id last in this call.
        appointmentModel.getMyAppointmentData(new IMyAppointmentModel.OnRequestDataListener() {
            @Override
            public void onSuccess(String[] imgs, Area area, List<DetailInfo> detailInfo, AppointmentInfo appointmentInfo ,List<HouseInfo> houseInfos  ) {
                // On success the view is filled in a fixed order: banner images, area with its
                // house list, detail list and appointment info, and then progress is dismissed.
                iMyAppointmentView.showBanner(imgs);
                iMyAppointmentView.showArea(area,houseInfos);
                iMyAppointmentView.showList(detailInfo);
                iMyAppointmentView.showAppointmentInfo(appointmentInfo);
                iMyAppointmentView.dismissProgress();
            }

            @Override
            public void onFailure(String failureMsg) {
                // The model's failure message is shown as it is, before progress is dismissed.
                iMyAppointmentView.showTost(failureMsg);
                iMyAppointmentView.dismissProgress();
            }
        },id);
    }
}
