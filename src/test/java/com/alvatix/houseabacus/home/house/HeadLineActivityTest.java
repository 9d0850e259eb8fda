/*
 * Opens HeadLineActivity and checks that its four-page ViewPager and its row of title tabs stay in
 * step. Tapping a tab moves the page, swiping moves the underline, and underlined confirms that
 * only one underline is visible.
 */
package com.alvatix.houseabacus.home.house;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HeadLineActivityTest {
    private HeadLineActivity screen;

    @Before
    public void setUp() throws Exception {
        App.fresh();
        screen = App.start(HeadLineActivity.class, new Intent());
    }

    /** The tab whose underline shows, from 1. */
    private int underlined() {
        int[] lines = {R.id.blue_line_1, R.id.blue_line_2, R.id.blue_line_3, R.id.blue_line_4};
        int shown = 0;
        for (int i = 0; i < lines.length; i++) {
            if (screen.findViewById(lines[i]).getVisibility() == View.VISIBLE) {
                // A second visible underline fails the test with "one underline".
                assertEquals("one underline", 0, shown);
                shown = i + 1;
            }
        }
        // 0 means that no underline is visible.
        return shown;
    }

    @Test
    public void tappingATitleOrSwipingMovesThePageAndTheUnderline() {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.tt_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, underlined());
        App.tap("tt_tab3");
        // Tabs are numbered from 1 and pages from 0, so tab 3 is page 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, underlined());
        // The third page has no items and shows its empty text.
        App.find("暂无政策头条");
        // Swiping to page 3 underlines the fourth tab.
        App.page("tt_viewpager", 3);
        assertEquals(4, underlined());
        // Tapping the first title by its text returns to page 0.
        App.tap("热点");
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, underlined());
    }
}
