package com.alvatix.houseabacus.fragment;

/**
 * 消息
 */
public class MessageFragment extends RowsFragment {

	@Override
	protected String title() {
		return "消息";
	}

	@Override
	protected void addRows() {
	}
}
