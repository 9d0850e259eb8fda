package com.alvatix.houseabacus.fragment;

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
	}
}
