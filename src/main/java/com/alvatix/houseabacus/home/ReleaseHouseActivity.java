/*
 * Lets the user choose between renting out or selling a house, or calling a phone line. Both the
 * rent and sale choices first check the user id stored in SPUtils. When that id is absent ("-1"),
 * they open LoginActivity instead of the form.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;
import android.view.View;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.login.LoginActivity;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.Tools;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 发布房源页面
 */
public class ReleaseHouseActivity extends HY_BaseEasyActivity {

    public static boolean HY_request_login = false;


    public ReleaseHouseActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_relsese_house;
    }

    @Override
    public void HY_initWidgetAction() {
    }

    @Override
    public void HY_initLayoutParams() {
    }

    @Override
    protected void HY_init() {

    }

    /**
     * 点击出租
     */
    @OnClick(R.id.ll_lease)
    public void ll_leaseClick(View view){

        Intent intent = new Intent();
        // An id of "-1", which is also the default when nothing is stored, is treated as not
        // logged in, so the user is sent to LoginActivity instead of the rental form.
        if ("-1".equals(SPUtils.get(this, "id", "-1"))) {
            intent.setClass(getApplicationContext(), LoginActivity.class);
        } else {
            intent.setClass(getApplicationContext(), LeaseHouseActivity.class);
        }
        startActivity(intent);
    }

    /**
     * 点击出售
     */
    @OnClick(R.id.ll_sale)
    public void ll_saleClick(View view){

        Intent intent = new Intent();
        // Same login check as for renting; only a stored id other than "-1" opens the sale form.
        if ("-1".equals(SPUtils.get(this, "id", "-1"))) {
            intent.setClass(getApplicationContext(), LoginActivity.class);
        } else {
            intent.setClass(getApplicationContext(), SaleHouseActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Starts a call to the fixed number through Tools.callPhone, using the same number as the
     * appointment screen.
     */
    @OnClick(R.id.ll_call)
    public void ll_callClick(View view){
        //拨打电话的方法
        Tools.callPhone(activity, "4000000000");
    }



}
