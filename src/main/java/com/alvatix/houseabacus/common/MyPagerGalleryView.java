/*
 * A ViewPager that builds one ImageView page per image in start, fills an optional row of dots,
 * and advances pages on a main-thread Handler. The switch task reposts itself after each tick. It
 * is removed on touch-down, on detach and at every start, and startTimer posts it again on
 * touch-up, on attach and at the end of start. The page-change listener added in the constructor
 * keeps the focused dot on the selected page.
 */
package com.alvatix.houseabacus.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-scrolling image banner with a row of dots under it. Call start(...) with the images; it may
 * be called again with new images, which replaces the old ones.
 */
public class MyPagerGalleryView extends ViewPager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MyOnItemClickListener myOnItemClickListener;
	/** 自动切换间隔, ms; 0 or less means no auto switching */
	private int switchTime;
	/**
	 * startTimer does nothing until start has run, so attaching to a window first does not begin
	 * switching.
	 */
	private boolean started = false;
	private LinearLayout ovalLayout;
	private int focusedId;
	private int normalId;
	/**
	 * The number of pages from the last start; both the switch task and the dot row read it.
	 */
	private int count = 0;

	/** 图片点击监听 */
	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private final Runnable switchTask = new Runnable() {
		@Override
		public void run() {
			if (count > 1) {
				// Example: with count 3 and page 2 showing, next is (2 + 1) % 3 = 0.
				int next = (getCurrentItem() + 1) % count;
				// Back to the first picture without sliding across all the others.
				setCurrentItem(next, next != 0);
			}
			// Reposting here keeps the cycle going; only removeCallbacks in stopTimer or
			// startTimer ends it.
			handler.postDelayed(this, switchTime);
		}
	};

	public MyPagerGalleryView(Context context) {
		this(context, null);
	}

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateOval(position);
			}
		});
	}

	/**
	 * Shows the images and starts switching them.
	 *
	 * @param context    context for the image views (the view's own one when null)
	 * @param imageIds   local drawable ids, shown only when imgUrls is null or empty
	 * @param imgUrls    image URLs, loaded with Universal Image Loader
	 * @param switchTime 自动切换间隔 in ms
	 * @param ovalLayout 圆点容器, filled with one dot per image (may be null)
	 * @param focusedId  drawable of the current image's dot
	 * @param normalId   drawable of the other dots
	 */
	public void start(Context context, int[] imageIds, String[] imgUrls, int switchTime,
			LinearLayout ovalLayout, int focusedId, int normalId) {
		// Any pending switch is cancelled first, so the old task cannot move the pager while the
		// pages are rebuilt.
		stopTimer();
		if (context == null) {
			context = getContext();
		}
		this.switchTime = switchTime;
		this.ovalLayout = ovalLayout;
		this.focusedId = focusedId;
		this.normalId = normalId;

		List<ImageView> views = new ArrayList<ImageView>();
		// URLs take priority whenever at least one is given, and imageIds is used only otherwise.
		// With neither, the pager gets no pages.
		boolean useUrls = imgUrls != null && imgUrls.length > 0;
		int n = useUrls ? imgUrls.length : (imageIds != null ? imageIds.length : 0);
		for (int i = 0; i < n; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (useUrls) {
				ImageLoader.getInstance().displayImage(imgUrls[i], imageView);
			} else {
				imageView.setImageResource(imageIds[i]);
			}
			// Each page captures its own index, so a click reports the image's position in the
			// input array.
			final int index = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myOnItemClickListener != null) {
						myOnItemClickListener.onItemClick(index);
					}
				}
			});
			views.add(imageView);
		}
		// count must be set before initOvalLayout, which builds one dot per count.
		count = n;
		setAdapter(new ImageAdapter(views));
		// Page 0 is selected so it matches the dot row, whose first dot is built focused.
		setCurrentItem(0, false);
		initOvalLayout(context);
		started = true;
		startTimer();
	}

	public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
		this.myOnItemClickListener = myOnItemClickListener;
	}

	/** 初始化圆点 */
	private void initOvalLayout(Context context) {
		if (ovalLayout == null) {
			return;
		}
		ovalLayout.removeAllViews();
		// 4 dp converted to pixels for the current screen density.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = margin;
			params.rightMargin = margin;
			dot.setImageResource(i == 0 ? focusedId : normalId);
			ovalLayout.addView(dot, params);
		}
	}

	/** 切换圆点 */
	private void updateOval(int position) {
		if (ovalLayout == null) {
			return;
		}
		for (int i = 0; i < ovalLayout.getChildCount(); i++) {
			View child = ovalLayout.getChildAt(i);
			// Dot i stands for page i because the dots were added in page order.
			if (child instanceof ImageView) {
				((ImageView) child).setImageResource(i == position ? focusedId : normalId);
			}
		}
	}

	private void startTimer() {
		// Removing the task first guarantees at most one pending task, even when this is called
		// twice in a row.
		handler.removeCallbacks(switchTask);
		// A single image or a non-positive switchTime never schedules switching.
		if (started && switchTime > 0 && count > 1) {
			handler.postDelayed(switchTask, switchTime);
		}
	}

	private void stopTimer() {
		handler.removeCallbacks(switchTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// No automatic switching while the finger is down.
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			stopTimer();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// After a release, the next switch waits a full switchTime rather than the time that
			// was left before the touch.
			startTimer();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping on detach keeps the task from firing while the view is off screen.
		stopTimer();
		super.onDetachedFromWindow();
	}

	private static class ImageAdapter extends PagerAdapter {
		private final List<ImageView> views;

		ImageAdapter(List<ImageView> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is one of the prebuilt ImageViews, so the view itself serves as the page
			// key and destroyItem only detaches it for later reuse.
			ImageView imageView = views.get(position);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
