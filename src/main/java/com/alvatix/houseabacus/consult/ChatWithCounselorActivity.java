/*
 * Supplies a layout only: the base class's HY_init, HY_initLayoutParams and HY_initWidgetAction
 * forward to initData, initViews and setListeners respectively.
 */
package com.alvatix.houseabacus.consult;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;

/**
 * 与经纪人聊天
 */
public class ChatWithCounselorActivity extends HY_BaseEasyActivity {

    /**
     * Only the context and layout resource are configured; the three hooks do nothing.
     */
    public ChatWithCounselorActivity() {
        // Assigned in the constructor so both values are in place before any lifecycle callback of
        // the activity runs.
        activity = this;
        HY_R_layout_id = R.layout.activity_chat_with_counselor;
    }

    public void setListeners() {


    }

    public void initViews() {

    }

    protected void initData() {

    }

    @Override
    public void HY_initLayoutParams() {
        initViews();
    }

    @Override
    public void HY_initWidgetAction() {
        setListeners();
    }

    @Override
    protected void HY_init() {
        initData();
    }
}
