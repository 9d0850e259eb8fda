/*
 * Wraps scrollable content between two text bars and turns vertical drags at the content's ends
 * into a scroll of this container that reveals them. Touch handling starts a pull only when the
 * content can't scroll further that way, takes the gesture from the child, and moves the container
 * by half the finger travel through moveTo, which also switches bar visibility. Each bar moves
 * through pull, release and refreshing states, and updateHeaderText or updateFooterText keeps its
 * hint in step. While either bar is refreshing no new drag starts; the screen must call the
 * matching complete method to scroll back and unblock.
 */
package com.alvatix.houseabacus.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Vertical container for a list or scroll view with a pull-down-to-refresh header and a
 * pull-up-to-load-more footer. The header sits just above the visible area and the footer just
 * below it; pulling scrolls this container to reveal them. Releasing past the header's (footer's)
 * height calls the header (footer) listener, and the screen calls onHeaderRefreshComplete()
 * (onFooterRefreshComplete()) when its data has arrived.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Bar states; only onTouchEvent, the two refreshing methods and the two complete methods
	 * change them.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	/**
	 * Direction of the drag in progress; startPull sets it, and down, up and cancel clear it.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	/** Finger movement is halved so the pull feels stiff. */
	private static final float RESISTANCE = 0.5f;

	private TextView mHeaderView;
	private TextView mFooterView;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState = PULL_NONE;
	/** How far the header or footer is pulled out, in px. */
	private float mPullDistance;
	/**
	 * Raw screen position of the last ACTION_DOWN; startPull measures the drag from here.
	 */
	private float mDownX;
	private float mDownY;
	/**
	 * Raw y of the previous move, so each move adds only its own step to mPullDistance.
	 */
	private float mLastY;
	/**
	 * Platform touch slop in px; a vertical drag no longer than this never starts a pull.
	 */
	private int mTouchSlop;
	/** "最后更新" line under the header hint; null until the first header refresh finishes. */
	private String mLastUpdated;
	/** When true the "最后更新" line is not shown. */
	private boolean mGone = false;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	/** 下拉刷新监听 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/** 上拉加载监听 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderView = createBarView();
		mFooterView = createBarView();
		// The header goes first; addView below keeps every later child (the layout's content)
		// between the header and the footer.
		super.addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Index 1 puts the footer after the header; content added later goes in front of the
		// footer through the override below.
		super.addView(mFooterView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		updateHeaderText();
		updateFooterText();
		moveTo(0);
	}

	private TextView createBarView() {
		TextView textView = new TextView(getContext());
		// 15dp of vertical padding, converted to px for this screen, sets the bar height together
		// with one or two lines of text.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				getResources().getDisplayMetrics());
		textView.setPadding(0, padding, 0, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setTextColor(0xff666666);
		return textView;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Calls made before init (mFooterView still null) and the bars themselves skip the
		// clamping. Other children stay between header and footer: with the header at 0 and the
		// footer at 1, index -1 becomes 1 and the footer moves to 2, and index 0 also becomes 1,
		// so nothing goes above the header.
		if (mFooterView != null && child != mHeaderView && child != mFooterView) {
			int footerIndex = indexOfChild(mFooterView);
			if (index < 0 || index > footerIndex) {
				index = footerIndex;
			}
			if (index < 1) {
				index = 1;
			}
		}
		super.addView(child, index, params);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/** true hides the "最后更新" time line in the header. */
	public void setGone(boolean gone) {
		// The header hint is rebuilt at once, so the change shows without waiting for a pull.
		mGone = gone;
		updateHeaderText();
	}

	/**
	 * Shows the header as refreshing and calls the header listener, as a released pull-down does.
	 */
	public void headerRefreshing() {
		mHeaderState = REFRESHING;
		updateHeaderText();
		// Scrolling up by the full header height shows the whole header; barHeight measures it
		// first if no layout pass has run yet.
		moveTo(-barHeight(mHeaderView));
		// The state is already REFRESHING when the listener runs, so a listener that finishes at
		// once may call onHeaderRefreshComplete and it will take effect.
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/**
	 * Shows the footer as loading and calls the footer listener, as a released pull-up does.
	 */
	public void footerRefreshing() {
		mFooterState = REFRESHING;
		updateFooterText();
		moveTo(barHeight(mFooterView));
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/** 下拉刷新完成: hides the header again. Does nothing unless the header is refreshing. */
	public void onHeaderRefreshComplete() {
		if (mHeaderState != REFRESHING) {
			return;
		}
		mHeaderState = PULL_TO_REFRESH;
		// The time is stamped only when a header refresh finishes, as hour and minute, and
		// updateHeaderText adds it as a second line unless mGone.
		mLastUpdated = "最后更新：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
		updateHeaderText();
		// Scrolls back only while the header is showing; a footer that is showing (positive
		// scroll) is left where it is.
		if (getScrollY() < 0) {
			moveTo(0);
		}
	}

	/** 上拉加载完成: hides the footer again. Does nothing unless the footer is loading. */
	public void onFooterRefreshComplete() {
		if (mFooterState != REFRESHING) {
			return;
		}
		mFooterState = PULL_TO_REFRESH;
		updateFooterText();
		if (getScrollY() > 0) {
			moveTo(0);
		}
	}

	private void updateHeaderText() {
		String hint;
		if (mHeaderState == REFRESHING) {
			hint = "加载中...";
		} else if (mHeaderState == RELEASE_TO_REFRESH) {
			hint = "松开后刷新";
		} else {
			hint = "下拉刷新";
		}
		if (!mGone && mLastUpdated != null) {
			hint = hint + "\n" + mLastUpdated;
		}
		// Comparing first means a move event that leaves the state unchanged doesn't call setText
		// again.
		if (!hint.equals(mHeaderView.getText().toString())) {
			mHeaderView.setText(hint);
		}
	}

	private void updateFooterText() {
		String hint;
		if (mFooterState == REFRESHING) {
			hint = "加载中...";
		} else if (mFooterState == RELEASE_TO_REFRESH) {
			hint = "松开后加载";
		} else {
			hint = "上拉加载更多";
		}
		if (!hint.equals(mFooterView.getText().toString())) {
			mFooterView.setText(hint);
		}
	}

	/**
	 * Scrolls this view: a negative y reveals that much of the header, a positive y that much of
	 * the footer. A bar is visible only while it is revealed.
	 */
	private void moveTo(int y) {
		// scrollTo shifts the drawing of all children together; the bars lie outside the bounds
		// and come into view only this way.
		scrollTo(0, y);
		// At y = 0 both bars become INVISIBLE rather than GONE, so they keep their measured size
		// for barHeight and layout.
		mHeaderView.setVisibility(y < 0 ? View.VISIBLE : View.INVISIBLE);
		mFooterView.setVisibility(y > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	private int barHeight(View bar) {
		// A zero height means the bar has not been measured yet, for example when headerRefreshing
		// runs before the first layout. It is then measured at this view's width, or unconstrained
		// if the width is still 0.
		if (bar.getMeasuredHeight() == 0) {
			int width = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			bar.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		return bar.getMeasuredHeight();
	}

	private boolean isRefreshing() {
		// startPull checks this, so no drag can start a refresh while another is running.
		return mHeaderState == REFRESHING || mFooterState == REFRESHING;
	}

	// ---------- measure and layout ----------

	/**
	 * The content children are stacked as in a vertical LinearLayout (weights share the space left
	 * over); the header and footer take no space: the header is placed above the top edge and the
	 * footer below the bottom edge.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Bars get unconstrained height, so they are as tall as their text needs, whatever height
		// this view has.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measureChild(mHeaderView, widthMeasureSpec, unspecified);
		measureChild(mFooterView, widthMeasureSpec, unspecified);

		int used = 0;
		int maxWidth = 0;
		float totalWeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isBar(child) || child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Weighted children wait for the second pass, but only when the height is exact;
			// otherwise they are measured by their own height like the rest.
			if (lp.weight > 0 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
				totalWeight += lp.weight;
				continue;
			}
			// used is passed as the height already taken, so each child is offered only what is
			// left.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, used);
			used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
		}
		if (totalWeight > 0) {
			// Example: exact height 600, no padding, fixed children using 200, weights 1 and 3:
			// the 400 left gives shares of 100 and 300, minus each child's vertical margins.
			int remaining = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
					- getPaddingBottom() - used);
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (isBar(child) || child.getVisibility() == View.GONE) {
					continue;
				}
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.weight <= 0) {
					continue;
				}
				// Margins come out of the share, and the share is clamped so it never goes
				// negative.
				int share = Math.max(0, (int) (remaining * lp.weight / totalWeight)
						- lp.topMargin - lp.bottomMargin);
				int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
						getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
				child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(share, MeasureSpec.EXACTLY));
				used += share + lp.topMargin + lp.bottomMargin;
				maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
			}
		}
		// The height counts the stacked content only; the bars add nothing because they sit
		// outside the bounds.
		setMeasuredDimension(
				resolveSize(Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(used + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Content children are stacked from the top padding down in child order; each starts
			// at the left padding plus its margin, with no horizontal gravity applied.
			if (isBar(child) || child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.leftMargin;
			int childTop = top + lp.topMargin;
			child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			top = childTop + child.getMeasuredHeight() + lp.bottomMargin;
		}
		// The header ends at y 0 and the footer starts at this view's height, both full width, so
		// neither is seen until moveTo scrolls.
		mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
		mFooterView.layout(0, height, width, height + mFooterView.getMeasuredHeight());
	}

	private boolean isBar(View child) {
		return child == mHeaderView || child == mFooterView;
	}

	// ---------- touch ----------

	/** The first visible content child, or null when there is none. */
	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!isBar(child) && child.getVisibility() == View.VISIBLE) {
				return findScrollTarget(child);
			}
		}
		return null;
	}

	/**
	 * The view whose scroll position decides whether a pull may start: the content itself if it is
	 * a list or scroll view, otherwise the first visible list/scroll view inside it.
	 */
	private View findScrollTarget(View view) {
		// Searches depth-first in child order and stops at the first list, ScrollView or
		// scrollable view. If none is found the starting view is returned, and a view with nothing
		// to scroll then counts as being at both ends.
		if (isScrollable(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					View target = findScrollTarget(child);
					if (isScrollable(target)) {
						return target;
					}
				}
			}
		}
		return view;
	}

	private static boolean isScrollable(View view) {
		// A list or ScrollView counts even with nothing to scroll; any other view counts only
		// while it can scroll one way or the other.
		return view instanceof AbsListView || view instanceof ScrollView
				|| view.canScrollVertically(1) || view.canScrollVertically(-1);
	}

	private boolean isContentAtTop() {
		View content = getContentView();
		if (content == null) {
			return true;
		}
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			if (list.getChildCount() == 0) {
				return true;
			}
			// At top when the first item is showing and is not pushed partly above the top
			// padding.
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return !content.canScrollVertically(-1);
	}

	private boolean isContentAtBottom() {
		View content = getContentView();
		if (content == null) {
			return true;
		}
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			if (list.getChildCount() == 0) {
				return true;
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			// At bottom when the last item is showing and its bottom is not below the bottom
			// padding edge.
			return list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		return !content.canScrollVertically(1);
	}

	/** Decides from the movement since the finger went down whether a pull starts. */
	private boolean startPull(float x, float y) {
		if (isRefreshing()) {
			return false;
		}
		float dy = y - mDownY;
		float dx = x - mDownX;
		// The drag must go beyond the touch slop and be more vertical than horizontal; a move of
		// 20 down and 30 across never starts a pull.
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
			return false;
		}
		// A downward drag needs the content at its top and an upward drag needs it at its bottom;
		// a drag the content can still follow is left to it.
		if (dy > 0 && isContentAtTop()) {
			mPullState = PULL_DOWN;
		} else if (dy < 0 && isContentAtBottom()) {
			mPullState = PULL_UP;
		} else {
			return false;
		}
		// The pull counts from this point, so the slop already travelled is not added.
		mPullDistance = 0;
		mLastY = y;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Raw screen coordinates stay comparable while this view itself scrolls during a pull.
		float x = e.getRawX();
		float y = e.getRawY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mLastY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the child, which then gets
			// ACTION_CANCEL, and the moves that follow go to onTouchEvent.
			if (mPullState == PULL_NONE && startPull(x, y)) {
				return true;
			}
			break;
		default:
			break;
		}
		return mPullState != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getRawX();
		float y = e.getRawY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mLastY = y;
			mPullState = PULL_NONE;
			// Claiming the down when no child did keeps later moves coming here, so a pull can
			// also start over content that ignores touches.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves that don't start a pull are consumed and ignored.
			if (mPullState == PULL_NONE && !startPull(x, y)) {
				return true;
			}
			// Half the finger step: with a 90px header, the finger must travel 180px past the
			// start point before the state turns to release.
			float delta = (y - mLastY) * RESISTANCE;
			mLastY = y;
			if (mPullState == PULL_DOWN) {
				// Clamped at 0, so dragging back past the start only hides the header and never
				// reveals the footer.
				mPullDistance = Math.max(0, mPullDistance + delta);
				moveTo(-(int) mPullDistance);
				mHeaderState = mPullDistance >= barHeight(mHeaderView) ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				updateHeaderText();
			} else {
				mPullDistance = Math.max(0, mPullDistance - delta);
				moveTo((int) mPullDistance);
				mFooterState = mPullDistance >= barHeight(mFooterView) ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				updateFooterText();
			}
			return true;
		case MotionEvent.ACTION_UP:
		// Cancel is handled like up, so a cancelled gesture that is past the threshold still
		// refreshes.
		case MotionEvent.ACTION_CANCEL:
			// The direction is copied before the shared fields are reset, and the reset happens
			// before any listener runs.
			int pullState = mPullState;
			mPullState = PULL_NONE;
			mPullDistance = 0;
			if (pullState == PULL_DOWN) {
				if (mHeaderState == RELEASE_TO_REFRESH) {
					headerRefreshing();
				} else {
					mHeaderState = PULL_TO_REFRESH;
					updateHeaderText();
					moveTo(0);
				}
			} else if (pullState == PULL_UP) {
				if (mFooterState == RELEASE_TO_REFRESH) {
					footerRefreshing();
				} else {
					mFooterState = PULL_TO_REFRESH;
					updateFooterText();
					moveTo(0);
				}
			}
			return true;
		default:
			return true;
		}
	}
}
