/*
 * Tests DetialListAdapter by building one row by hand inside the tab activity. A unit record is
 * read from the fake backend, and its buttons are clicked with handlers swapped to refuse or fail.
 * After every click, App.settle() lets the request finish before the toast and clickability are
 * checked.
 */
package com.alvatix.houseabacus.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.ListInfo;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static backend.Data.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The collect and compare buttons of a DetialListAdapter row; no screen shows one, so the tab screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class DetialListAdapterTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        App.login("1");
    }

    @Test
    public void refusedOrFailedRequestsLeaveTheButtonsTappable() {
        MainTab2 tab = App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        // Turns the server's houses record with id "1" into a ListInfo through Gson, so the row
        // shows the same unit the server knows.
        ListInfo unit = new Gson().fromJson(server.data.find("houses", "id", "1"), ListInfo.class);
        // Empty states make both buttons start as not collected and not compared, so the first
        // clicks add.
        unit.setCollect_state("");
        unit.setCompare_state("");
        List<ListInfo> units = new ArrayList<>();
        units.add(unit);
        // The tab activity is passed both as context and as the third argument. A FrameLayout
        // serves as parent so the row inflates with layout params.
        View row = new DetialListAdapter(tab, units, tab).getView(0, null, new FrameLayout(tab));
        View collect = row.findViewById(R.id.img_collect);
        View compare = row.findViewById(R.id.img_compare);

        server.instead("addHouseCollect", req -> obj("status", -1));
        collect.performClick();
        // Without settling, the answer to the request and its toast would not exist yet when the
        // assertions run.
        App.settle();
        assertEquals("请求数据失败", App.toast());
        assertTrue(collect.isClickable());
        server.restore();
        collect.performClick();
        App.settle();
        assertEquals("收藏成功", App.toast());
        server.instead("deleteHouseCollect", req -> obj("status", -1));
        collect.performClick();
        App.settle();
        assertEquals("请求数据失败", App.toast());
        assertTrue(collect.isClickable());

        compare.performClick();
        App.settle();
        assertEquals("加入比房成功", App.toast());
        server.instead("deleteCompare", req -> Backend.FAIL);
        compare.performClick();
        App.settle();
        assertEquals("服务器繁忙！", App.toast());
        assertTrue(compare.isClickable());
    }
}
