/*
 * Drives the compare-list flow under Robolectric against an in-process backend. Each test seeds
 * "compares" records for user 1 before any screen opens, then checks list counts, the compare
 * screen, the refusal toasts and which records remain on the server. setUp resets the backend with
 * App.fresh() and logs in as "1", so no server state carries from one test to the next.
 * openCompareList reaches the list through the home tab as a user would, and that adds one more
 * unit to whatever compared() seeded.
 */
package com.alvatix.houseabacus.compare;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.fragment.FragmentCompare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static backend.Data.obj;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CompareTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        App.login("1");
    }

    /**
     * Writes one compare record per house id for user "1" straight into the backend data, so the
     * list's first fetch already returns them.
     */
    private void compared(String... houses) {
        for (String h : houses) {
            server.data.add("compares", obj("userId", "1", "houseId", h));
        }
    }

    /** The compare list as the app opens it: the last unit added from a building's row fills it. */
    private void openCompareList() {
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        App.tap("ll_xiezilou");
        App.row("listview", 0);
        App.tap("加入比房");
        App.tap("确定");
        assertEquals(JumpCompareActivity.class, App.top().getClass());
    }

    @Test
    public void twoUnitsOfOneTypeAreComparedSideBySide() {
        compared("5");
        openCompareList();
        // Two rows: the seeded house 5 plus the unit that openCompareList added from the
        // building's row.
        assertEquals(2, ((ListView) App.find("compare_lv")).getCount());
        App.tap("tv_compare");
        assertEquals(CompareActivity.class, App.top().getClass());
        App.find("黄龙时代广场 180㎡ 南向");
        App.find("西溪银泰城 420㎡ 南向");
        App.find("180㎡");
    }

    @Test
    public void unitsOfTwoTypesOrFewerThanTwoAreRefused() {
        // House 13 beside the added unit makes two units of different types, so the first compare
        // tap is refused with the type toast rather than the count toast.
        compared("13");
        openCompareList();
        App.tap("tv_compare");
        assertEquals("房源类型不同，无法比较", App.toast());
        App.tap("取消比房");
        // One cancel leaves a single unit, which makes the next compare tap fail the at-least-two
        // rule instead.
        assertEquals(1, ((ListView) App.find("compare_lv")).getCount());
        App.tap("tv_compare");
        assertEquals("比房数少于2个", App.toast());
        App.tap("取消比房");
        assertEquals(View.VISIBLE, App.find("ll_nothing").getVisibility());
        // Each cancel reached the server, because no compare record for the user is left.
        assertEquals(0, server.data.list("compares").size());
    }

    @Test
    public void compareFragmentListsTheUnitsAndCompares() {
        compared("1", "2");
        MainTab2 tab = App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        // nothing in the app shows this fragment: it is put into the tab screen's content here
        tab.getSupportFragmentManager().beginTransaction().replace(R.id.maintab2_content, new FragmentCompare()).commitNow();
        App.settle();
        assertEquals(2, ((ListView) App.find("compare_lv")).getCount());
        App.tap("tv_compare");
        assertEquals(CompareActivity.class, App.top().getClass());
        // Back returns from the compare screen to the fragment; the two cancels then empty the
        // list and show the empty view.
        App.back();
        App.tap("取消比房");
        App.tap("取消比房");
        assertEquals(View.VISIBLE, App.find("ll_nothing").getVisibility());
    }

    @Test
    public void theUnitLeftAfterACancelShowsItsReview() {
        // Gives house 1 an empty review before the list loads, so the row left after the cancel
        // must still render its title with that empty value.
        server.data.find("houses", "id", "1").addProperty("review", "");
        compared("5");
        openCompareList();
        App.tap("取消比房");
        App.find("黄龙时代广场 180㎡ 南向");
    }

    @Test
    public void twoCancelsAnsweredTogetherDropBothUnits() throws Exception {
        compared("5");
        openCompareList();
        ListView rows = (ListView) App.find("compare_lv");
        // Clicks the cancel image directly instead of through App.tap, so nothing settles the
        // looper and the reply to this cancel stays unhandled.
        rows.getChildAt(0).findViewById(R.id.img_compare).performClick();
        // the first answer waits on the looper while the second row is cancelled
        while (server.data.list("compares").size() > 1 || server.busy(300)) {
            Thread.sleep(20);
        }
        rows.getChildAt(1).findViewById(R.id.img_compare).performClick();
        App.settle();
        // After both queued replies run, the list must be empty and the server must hold no
        // record, even though the two answers were handled back to back.
        assertEquals(View.VISIBLE, App.find("ll_nothing").getVisibility());
        assertEquals(0, server.data.list("compares").size());
    }
}
