/*
 * Stand-in for the ConvenientBanner library's ConvenientBanner: a FrameLayout holding a
 * ViewPager whose pages are made by the creator's Holders, a row of indicator dots, and
 * automatic turning to the next page every startTurning interval.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner extends FrameLayout {
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CBViewHolderCreator<?> creator;
    private List<?> pages = new ArrayList<Object>();
    private int[] indicatorIds;
    private long turningInterval;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            if (count > 1) {
                // Turning past the last page smooth-scrolls back across every page to the first,
                // unlike the ConvenientBanner library, whose looping pager keeps moving forward
                // without a visible jump back.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, turningInterval);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /** One page per item of data; each page is made by a Holder from the creator. */
    public ConvenientBanner setPages(CBViewHolderCreator<?> creator, List<?> data) {
        this.creator = creator;
        this.pages = new ArrayList<Object>(data);
        pager.setAdapter(new PagesAdapter());
        rebuildIndicator();
        return this;
    }

    /** Two drawables: the dot of an unselected page, then the dot of the selected page. */
    public ConvenientBanner setPageIndicator(int[] indicatorIds) {
        this.indicatorIds = indicatorIds.clone();
        rebuildIndicator();
        return this;
    }

    /**
     * The align argument is ignored and the dots always sit at the bottom centre; this enum also
     * has only CENTER_HORIZONTAL, while the library offers left and right alignment as well.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(params);
        return this;
    }

    /** Turns to the next page (wrapping round) every interval milliseconds until stopTurning. */
    public void startTurning(long interval) {
        handler.removeCallbacks(turnPage);
        turningInterval = interval;
        handler.postDelayed(turnPage, interval);
    }

    public void stopTurning() {
        handler.removeCallbacks(turnPage);
    }

    private void rebuildIndicator() {
        indicator.removeAllViews();
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            indicator.addView(new ImageView(getContext()));
        }
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int selected) {
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(
                    i == selected ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            Holder<Object> holder = (Holder<Object>) creator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, pages.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
