/*
 * The 客源 tab has two rows; 我的客源 opens its screen with the String extra yh_type set to enterprise.
 */
package com.alvatix.houseabacus.fragment;

import com.alvatix.houseabacus.home.house.FindCustomerActivity;
import com.alvatix.houseabacus.my.MyCustomersActivity;

/**
 * 客源
 */
public class CustomerFragment extends RowsFragment {

	@Override
	protected String title() {
		return "客源";
	}

	@Override
	protected void addRows() {
		row("找客源", FindCustomerActivity.class);
		row("我的客源", MyCustomersActivity.class, "yh_type", "enterprise");
	}
}
