/*
 * Replaces the height spec so the list reports the combined height of all its rows and never needs
 * to scroll itself.
 */
package com.alvatix.houseabacus.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows, so it can sit inside a ScrollView without scrolling on
 * its own.
 */
public class MyListView1 extends ListView {

	public MyListView1(Context context) {
		super(context);
	}

	public MyListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size makes ListView measure every row (the two high bits are
		// kept clear for the mode).
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The width spec passes through unchanged; only the height limit is swapped.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
