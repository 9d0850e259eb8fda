/*
 * Shows four headline fragments in a ViewPager that is switched by four text tabs, each with its
 * own underline view. initView finds the views, fills the pager and then attaches the tab
 * listeners, in that order, because the later steps use the fields the first one sets. A tab click
 * calls selectTab with a 1-based index to show only that tab's underline, then jumps the pager to
 * the matching 0-based page without animation.
 */
package com.alvatix.houseabacus.home.house;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyFragmentActivity;
import com.alvatix.houseabacus.adapter.TabPagerAdapter;
import com.alvatix.houseabacus.fragment.headline.HeadLineFragment1;
import com.alvatix.houseabacus.fragment.headline.HeadLineFragment2;
import com.alvatix.houseabacus.fragment.headline.HeadLineFragment3;
import com.alvatix.houseabacus.fragment.headline.HeadLineFragment4;

import java.util.ArrayList;
import java.util.List;

/**
 *@类描述：头条界面
 */

public class HeadLineActivity extends HY_BaseEasyFragmentActivity implements View.OnClickListener{

    /**
     * Page order here sets the pager index: HeadLineFragment1 is page 0, and so on up to
     * HeadLineFragment4 at page 3.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * The base class reads activity and HY_R_layout_id, so both are set in the constructor.
     */
    public HeadLineActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_head_line;
    }

    @Override
    public void HY_initLayoutParams() {
        initView();
    }

    @Override
    public void HY_initWidgetAction() {
    }

    @Override
    protected void HY_init() {
    }

    private TextView tab1,tab2,tab3,tab4;
    private View blueLine1,blueLine2,blueLine3,blueLine4;
    private ViewPager viewPager;

    private void bindClickListeners() {
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
    }

    private void setupViewPager() {
        fragments.add(new HeadLineFragment1());
        fragments.add(new HeadLineFragment2());
        fragments.add(new HeadLineFragment3());
        fragments.add(new HeadLineFragment4());
        // The adapter is also given the pager and this activity, besides the fragment list.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, viewPager, this));
    }

    private void findViews() {
        tab1 = (TextView) findViewById(R.id.tt_tab1);
        tab2 = (TextView) findViewById(R.id.tt_tab2);
        tab3 = (TextView) findViewById(R.id.tt_tab3);
        tab4 = (TextView) findViewById(R.id.tt_tab4);

        blueLine1 = findViewById(R.id.blue_line_1);
        blueLine2 = findViewById(R.id.blue_line_2);
        blueLine3 = findViewById(R.id.blue_line_3);
        blueLine4 = findViewById(R.id.blue_line_4);
        viewPager = (ViewPager) findViewById(R.id.tt_viewpager);
    }

    /**
     * The index is 1-based, matching tab and underline numbers; any other value leaves all four
     * underlines as they were.
     */
    public void selectTab(int index) {
        switch (index) {
        case 1:
            blueLine1.setVisibility(View.VISIBLE);
            blueLine2.setVisibility(View.GONE);
            blueLine3.setVisibility(View.GONE);
            blueLine4.setVisibility(View.GONE);
            break;
        case 2:
            blueLine1.setVisibility(View.GONE);
            blueLine2.setVisibility(View.VISIBLE);
            blueLine3.setVisibility(View.GONE);
            blueLine4.setVisibility(View.GONE);
            break;
        case 3:
            blueLine1.setVisibility(View.GONE);
            blueLine2.setVisibility(View.GONE);
            blueLine3.setVisibility(View.VISIBLE);
            blueLine4.setVisibility(View.GONE);
            break;
        case 4:
            blueLine1.setVisibility(View.GONE);
            blueLine2.setVisibility(View.GONE);
            blueLine3.setVisibility(View.GONE);
            blueLine4.setVisibility(View.VISIBLE);
            break;
        }
    }


    /**
     * Empty, and unlike the list screen these are not marked as overrides.
     */
    public void showLoading() {
        
    }

    public void hideLoading() {
        
    }
    
    @Override
    public void onClick(View v) {
        // Tab n maps to selectTab(n) and page n-1. For example, tt_tab3 shows blueLine3 and opens
        // page 2.
        switch (v.getId()) {
        case R.id.tt_tab1:
            selectTab(1);
            viewPager.setCurrentItem(0, false);
            break;
        case R.id.tt_tab2:
            selectTab(2);
            viewPager.setCurrentItem(1, false);
            break;
        case R.id.tt_tab3:
            selectTab(3);
            viewPager.setCurrentItem(2, false);
            break;
        case R.id.tt_tab4:
            selectTab(4);
            viewPager.setCurrentItem(3, false);
            break;
        }
    }

    protected void initView() {
        findViews();
        setupViewPager();
        bindClickListeners();
    }


}
