/*
 * Serves a fixed list of fragments to a ViewPager and registers itself as that pager's page-change
 * listener. The constructor therefore wires both the data and the selection callback.
 */
package com.alvatix.houseabacus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alvatix.houseabacus.home.house.HeadLineActivity;

import java.util.List;

/**
 * 头条的页面; 滑到第 n 页时标签 n+1 的下划线跟着移动
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

	private List<Fragment> fragments;
	private HeadLineActivity activity;

	public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, ViewPager viewPager, HeadLineActivity activity) {
		super(fm);
		this.fragments = fragments;
		this.activity = activity;
		// The constructor adds the listener but does not set itself as the pager's adapter; the
		// caller still has to do that.
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void onPageSelected(int position) {
		// Tabs are passed as position + 1, so page 0 selects tab 1 and page 2 selects tab 3.
		activity.selectTab(position + 1);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
