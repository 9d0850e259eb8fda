/*
 * Checks the collect and history lists for user 1, both reached from MainTab2 and both shown in
 * the view with id listview; list() reads it from whichever activity is on top. History is
 * produced by opening building screens within the test, while collects are seeded straight into
 * the Backend.
 */
package com.alvatix.houseabacus.my;

import android.content.Intent;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.HistoryHouse;
import com.alvatix.houseabacus.bean.ListInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static backend.Data.obj;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CollectHistoryTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        App.login("1");
    }

    private static ListView list() {
        return (ListView) App.top().findViewById(R.id.listview);
    }

    @Test
    public void collectListShowsTheCollectedRentAndSaleUnits() {
        // Of three collects, only houseId 2 and 9 belong to user 1. House 2 shows in the default
        // tab and 9 only after switching to ll_sale, while user 2's house 5 shows in neither.
        server.data.add("collects", obj("userId", "1", "houseId", "2"));
        server.data.add("collects", obj("userId", "1", "houseId", "9"));
        server.data.add("collects", obj("userId", "2", "houseId", "5"));
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "3"));
        App.tap("我的收藏");
        assertEquals(CollectActivity.class, App.top().getClass());
        assertEquals(1, list().getCount());
        assertEquals("2", ((ListInfo) list().getAdapter().getItem(0)).getId());
        App.pull("collect_pulltorefresh", false);
        assertEquals("已经是最后一页了", App.toast());
        App.tap("ll_sale");
        assertEquals("9", ((ListInfo) list().getAdapter().getItem(0)).getId());
        // Tapping img_collect on house 9 removes the collect. Reopening the sale tab then finds
        // none and shows the empty notice.
        App.tap("img_collect");
        App.tap("ll_sale");
        assertEquals(0, list().getCount());
        assertEquals("还没有收藏的房源", App.text("还没有收藏的房源"));
    }

    @Test
    public void historyListsTheBuildingsThisUserOpened() {
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        App.tap("ll_xiezilou");
        // Rows 1 and then 0 of the building list are opened, giving two history entries and none
        // under ll_sale.
        App.row("listview", 1);
        App.back();
        App.row("listview", 0);
        App.back();
        App.back();
        App.tap("tab4");
        App.tap("浏览记录");
        assertEquals(HistoryActivity.class, App.top().getClass());
        assertEquals(2, list().getCount());
        assertEquals("西溪银泰城", App.text("tv_houseName"));
        App.tap("ll_sale");
        assertEquals(0, list().getCount());
    }

    @Test
    public void historyShownStaysInStepWithItsListWhenASwitchFails() {
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        App.tap("ll_xiezilou");
        App.row("listview", 0);
        App.back();
        App.back();
        App.tap("tab4");
        App.tap("浏览记录");
        assertEquals(1, list().getCount());
        server.instead("getHistoryList", req -> Backend.FAIL);
        App.tap("ll_sale");
        // The ListView count and the adapter count must agree after the failed switch.
        assertEquals(list().getAdapter().getCount(), list().getCount());
    }
}
