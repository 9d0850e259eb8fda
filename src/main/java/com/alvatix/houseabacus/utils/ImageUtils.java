/*
 * Measures a view at its natural, unconstrained size, sets a view's top margin, and formats money
 * with two decimals.
 */
package com.alvatix.houseabacus.utils;

import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;

/**
 * View measuring for the danmu rows, and money text.
 */
public class ImageUtils {

	public static int getViewWidth(View view) {
		// UNSPECIFIED lets the view report its full content size even before layout. Measuring
		// also replaces its earlier measured values.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view.getMeasuredWidth();
	}

	public static int getViewHeight(View view) {
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view.getMeasuredHeight();
	}

	public static void setTopMargin(View view, int topMargin) {
		// The view must already have margin-style layout params; a plain ViewGroup.LayoutParams
		// fails this cast.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.topMargin = topMargin;
		view.setLayoutParams(params);
	}

	/**
	 * 两位小数, 如 12.5 显示为 12.50
	 */
	public static String formatMoney(double money) {
		// For example, 3 gives "3.00". Rounding follows DecimalFormat's default, HALF_EVEN.
		return new DecimalFormat("0.00").format(money);
	}
}
