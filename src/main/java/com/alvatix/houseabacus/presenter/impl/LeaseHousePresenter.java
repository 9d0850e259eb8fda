/*
 * Presenter for the lease-house form that reads field values from its view, checks them and then
 * either sends them through LeaseHouseModel or opens the business-area picker. submit needs a
 * valid mobile number before it shows progress and sends; chooseBusiness needs a region before it
 * launches HouseTradeActivity for a result.
 */
package com.alvatix.houseabacus.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvatix.houseabacus.View.ILeaseHouseView;
import com.alvatix.houseabacus.home.HouseTradeActivity;
import com.alvatix.houseabacus.model.ILeaseHouseModel;
import com.alvatix.houseabacus.model.impl.LeaseHouseModel;
import com.alvatix.houseabacus.presenter.ILeaseHousePresenter;
import com.alvatix.houseabacus.utils.CheckPhoneUtil;

import java.util.Map;

public class LeaseHousePresenter implements ILeaseHousePresenter{
    ILeaseHouseView iLeaseHouseView;
    LeaseHouseModel leaseHouseModel;

    public LeaseHousePresenter(ILeaseHouseView iLeaseHouseView) {
        this.iLeaseHouseView = iLeaseHouseView;
        leaseHouseModel = new LeaseHouseModel();
    }

    @Override
    public void submit(Context context, String op, Map<String, String> params) {
        // The phone number is read from the view twice, once here for the check and once for the
        // send; a failed check shows a toast and sends nothing.
        if (CheckPhoneUtil.isMobile(iLeaseHouseView.getPhoneNumber())) {
            iLeaseHouseView.showProgress();
            leaseHouseModel.send(context, op, params, iLeaseHouseView.getPhoneNumber(), iLeaseHouseView.getName(),iLeaseHouseView.getHouseName(),
                    iLeaseHouseView.getHouseArea(), iLeaseHouseView.getHousePrice(), iLeaseHouseView.getRemark(), new ILeaseHouseModel.OnPostDataListener() {

                        @Override
                        public void onSuccess(String msg) {
                            iLeaseHouseView.showSuccessDialog();
                            // Progress is dismissed in both callbacks, after the success dialog or
                            // the failure toast.
                            iLeaseHouseView.dismissProgress();
                        }

                        @Override
                        public void onFailure(String msg ) {
                            iLeaseHouseView.showToast(msg);
                            iLeaseHouseView.dismissProgress();
                        }
                    });
        } else {
            iLeaseHouseView.showToast("手机号格式不正确");
        }
    }

    @Override
    public void chooseBusiness(Context context, Map<String, String> map, Activity activity) {
        // Only an empty string blocks here; "".equals(null) is false, so a null region passes.
        if ("".equals(iLeaseHouseView.getRegion())) {
            iLeaseHouseView.showToast("请先选择区域");
        } else {
            Intent intent = new Intent();
            intent.setClass(context, HouseTradeActivity.class);
            // The area id is read from key "1" of the map; if that key is missing, the extra is
            // put as null.
            String areaId = map.get("1");
            intent.putExtra("areaId", areaId);
            // The calling activity's onActivityResult must check for request code 2.
            activity.startActivityForResult(intent, 2);
        }
    }
}
