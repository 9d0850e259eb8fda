/*
 * Hosts two swipeable pages, a sale fragment at index 0 and a rent fragment at index 1, reached by
 * tapping tab A or B or by swiping. initViews fills the fragment list, attaches a
 * FragmentPagerAdapter that reads from it and registers the listeners. A tab tap only sets the
 * ViewPager's current item. Both taps and swipes end in onPageSelected, which animates the
 * indicator bar under the chosen tab.
 */
package com.alvatix.houseabacus.my;

import android.animation.ObjectAnimator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.adapter.HouseAdapter;
import com.alvatix.houseabacus.base.HY_BaseEasyFragmentActivity;
import com.alvatix.houseabacus.bean.MyHouseInfo;
import com.alvatix.houseabacus.fragment.house.RentFragment;
import com.alvatix.houseabacus.fragment.house.SaleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的房源页面
 */
public class MyListingsActivity extends HY_BaseEasyFragmentActivity {
    {
        // This sets the base-class fields at construction, before any lifecycle method runs.
        activity = this;
        HY_R_layout_id = R.layout.activity_mylistings;
    }

    @Override
    public void HY_initLayoutParams() {
        initViews();
    }

    @Override
    public void HY_initWidgetAction() {
        initListeners();
    }

    @Override
    protected void HY_init() {
        initData();
    }

    public void initListeners() {

    }

    public void initData() {
    }

    private View tabA, tabB;
    int selectedTab = 1;

    private List<MyHouseInfo> houseList = new ArrayList<MyHouseInfo>();
    private HouseAdapter houseAdapter = new HouseAdapter(this, houseList, 1);

    /**
     * fragments must be filled before setAdapter, because getItem reads from that list.
     */
    protected void initViews() {

        // 一些控件的初始化
        slideView = findViewById(R.id.view_a);
        tabA = findViewById(R.id.rl_a);
        tabB = findViewById(R.id.rl_b);
        // 设置点击切换页面的监听
        tabA.setOnClickListener(tabClickListener);
        tabB.setOnClickListener(tabClickListener);
        // 初始化两个Fragment，并加入到List中
        Fragment saleFragment = new SaleFragment();
        Fragment rentFragment = new RentFragment();

        fragments = new ArrayList<Fragment>();
        fragments.add(saleFragment);
        fragments.add(rentFragment);

        // 初始化ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        // 设置页面切换监听
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Taps do not move the indicator themselves. setCurrentItem to a different page fires
     * onPageSelected, which animates it; tapping the current tab does nothing.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_a:
                    viewPager.setCurrentItem(0);
                    break;

                case R.id.rl_b:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    private View slideView;// 滑动指示条
    private ViewPager viewPager;// 子页面切换的ViewPager
    List<Fragment> fragments;

    // Fragment适配器
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager passes position 0 or 1, which matches the order the fragments were added:
            // sale, then rent.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // This count is fixed to match the two fragments added in initViews.
            return 2;
        }
    }

    private ObjectAnimator slideAnimator;// 指示条滑动的动画

    // 页面切换监听
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The indicator's own width is the distance to the second tab. For example, a
            // 180-pixel indicator ends at translationX 180 on page 1 and at 0 on page 0.
            int tabWidth = slideView.getWidth();
            switch (position) {
                case 0:
                    slideAnimator = ObjectAnimator.ofFloat(slideView, View.TRANSLATION_X, 0.0F);
                    break;
                case 1:
                    slideAnimator = ObjectAnimator.ofFloat(slideView, View.TRANSLATION_X, tabWidth);
                    break;
                default:
                    break;
            }
            // Each selection builds a new animator from the current position, so fast switching
            // starts a fresh 500 ms slide.
            slideAnimator.setDuration(500).start();// 动画时长500毫秒
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
