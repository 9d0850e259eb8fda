/*
 * Shows the counselor detail screen: initView sets the title text and makes the back button finish
 * the activity.
 */
package com.alvatix.houseabacus.home.house;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;

public class MyCounselorActivity extends HY_BaseEasyActivity {
    {
        activity = this;
        HY_R_layout_id = R.layout.activity_counselor_detail;
    }
    public void initData() {

    }

    public void refreshData() {

    }

    RelativeLayout backLayout;
    TextView titleText;

    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        // The title is a fixed string; nothing from the launching intent is read.
        titleText.setText("顾问详情");
        backLayout.setOnClickListener(backClickListener);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyCounselorActivity.this.finish();
        }
    };

    @Override
    public void HY_initLayoutParams() {
        initView();
    }

    @Override
    public void HY_initWidgetAction() {
    }

    @Override
    protected void HY_init() {
        // initData is empty, so all setup happens in initView through HY_initLayoutParams.
        initData();
    }
}
