/*
 * The 消息 tab: a single row that opens MessageActivity with no extras.
 */
package com.alvatix.houseabacus.fragment;

import com.alvatix.houseabacus.my.MessageActivity;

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
		row("消息中心", MessageActivity.class);
	}
}
