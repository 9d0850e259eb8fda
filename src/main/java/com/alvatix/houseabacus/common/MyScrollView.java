/*
 * Forwards every scroll change of a ScrollView to one optional listener: the overridden
 * onScrollChanged lets the base class update first, then passes itself and the new and old offsets
 * on.
 */
package com.alvatix.houseabacus.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position to a listener, e.g. to fade a title bar in.
 */
public class MyScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener = null;

	/** 滚动监听 */
	public interface ScrollViewListener {
		void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, the scroll is handled by ScrollView alone; setting null again
		// turns reporting off.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
