/*
 * Screen shell that only binds the activity_my_trade layout through the inherited fields set in
 * its constructor; its three setup hooks are empty and its login flag starts false.
 */
package com.alvatix.houseabacus.my;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;

public class TradeActivity extends HY_BaseEasyActivity {
    public static boolean HY_request_login = false;

    public TradeActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_my_trade;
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

}
