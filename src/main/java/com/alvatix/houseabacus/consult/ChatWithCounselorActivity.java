package com.alvatix.houseabacus.consult;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;

/**
 * 与经纪人聊天
 */
public class ChatWithCounselorActivity extends HY_BaseEasyActivity {

    /**
     * Only the context and layout resource are configured; the three override hooks do nothing.
     */
    public ChatWithCounselorActivity() {
        context = this;
        layoutId = R.layout.activity_chat_with_counselor;
    }

    @Override
    public void setListeners() {


    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initData() {

    }
}
