/*
 * Measures and places children in rows. Both passes walk the visible children in order, add each
 * child's margins to its size, and start a new row when the next child would overflow the inner
 * width. onLayout repeats onMeasure's break rule, so the two must change together or the placed
 * rows will not match the measured height.
 */
package com.alvatix.houseabacus.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 * Children's margins are honoured.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit everything goes on one line.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int maxWidth = 0;
		int totalHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// Each child is measured against the full spec with nothing marked as used, so a child
			// may be as wide as the whole line.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 test keeps an over-wide child on its own row instead of leaving an
			// empty row before it. Example: with an inner width of 300 and three children 120 wide
			// with heights 40, 50 and 30, the first two share a 240-wide row of height 50. The
			// third starts a new row, so the result is width 240 and height 80.
			if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
				// 换行
				maxWidth = Math.max(maxWidth, lineWidth);
				totalHeight += lineHeight;
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else {
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
		}
		maxWidth = Math.max(maxWidth, lineWidth);
		totalHeight += lineHeight;

		// resolveSize clamps the wanted size to an EXACTLY or AT_MOST spec and passes it through
		// for UNSPECIFIED.
		setMeasuredDimension(
				resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x > 0 && x + childWidth > maxLineWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			int left = getPaddingLeft() + x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// The generateLayoutParams overrides and this check make every child carry
		// MarginLayoutParams, which the casts in both passes rely on.
		return p instanceof MarginLayoutParams;
	}
}
