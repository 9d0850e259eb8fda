/*
 * Exercises the collect and compare buttons on a unit row of a building detail screen. It checks
 * each tap against both the toast shown and the lists the in-memory Backend holds. The server's
 * handlers are swapped with instead to simulate refused or failed requests, and restore puts them
 * back.
 */
package com.alvatix.houseabacus.adapter;

import android.content.Intent;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.compare.JumpCompareActivity;
import com.alvatix.houseabacus.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static backend.Data.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The collect and compare buttons of a unit row, on the building detail. */
@RunWith(RobolectricTestRunner.class)
public class CouponAdapterTest {
    /**
     * This is the fake backend returned by App.fresh(). Its data lists are the same ones the app's
     * requests read and write.
     */
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
    }

    /**
     * Opens the second tab, taps the ll_xiezilou entry, then opens the first building in listview,
     * which lands on the detail screen with its unit rows.
     */
    private void openBuilding() {
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        App.tap("ll_xiezilou");
        App.row("listview", 0);
    }

    /**
     * Counts every entry in the named server list, for all users, so a test sees exactly what the
     * requests stored.
     */
    private int marks(String list) {
        return server.data.list(list).size();
    }

    @Test
    public void loggedOutTapAsksToLogIn() {
        openBuilding();
        App.tap("img_collect");
        App.find("君主大人，您未登录，还不能收藏哦！马上去登录");
        App.tap("确定");
        assertEquals(LoginActivity.class, App.top().getClass());
        // The login prompt led to LoginActivity, and nothing was stored on the server.
        assertEquals(0, marks("collects"));
    }

    @Test
    public void starAndCompareToggleWhatTheServerHolds() {
        App.login("1");
        openBuilding();
        App.tap("img_collect");
        assertEquals("收藏成功", App.toast());
        assertEquals(1, marks("collects"));
        App.tap("img_collect");
        assertEquals("取消收藏成功", App.toast());
        assertEquals(0, marks("collects"));

        App.tap("img_compare");
        // After adding, the button's own text turns into the cancel label.
        assertEquals("取消比房", App.text("img_compare"));
        assertEquals("您已添加一套房源到比房\n      还有一套可以添加！", App.toast());
        App.tap("img_compare");
        assertEquals("取消比房成功", App.toast());
        assertEquals(0, marks("compares"));
        App.tap("img_compare");
        // unit 2 went into the compare list elsewhere since the row was shown
        server.data.add("compares", obj("userId", "1", "houseId", "2"));
        // Taps the button by its text, since the previous tap left a dialog or prompt showing that
        // label.
        App.tap("加入比房");
        assertEquals("请勿重复添加!", App.toast());
        ListView units = (ListView) App.find("house_detail_lv");
        // Clicks the compare button of the third visible unit directly, then settles so the
        // request and its dialog finish before the checks.
        units.getChildAt(2).findViewById(R.id.img_compare).performClick();
        App.settle();
        App.find("\n比房数量已达到，是否立即去比房？\n");
        // Two compares are now stored, which is the count that brings up the go-to-compare dialog.
        assertEquals(2, marks("compares"));
        App.tap("确定");
        assertEquals(JumpCompareActivity.class, App.top().getClass());
    }

    @Test
    public void refusedOrFailedRequestsLeaveTheButtonsTappable() {
        App.login("1");
        openBuilding();
        // Makes this request answer with status -1, which the app reports as a failed request.
        server.instead("addHouseCollect", req -> obj("status", -1));
        App.tap("img_collect");
        assertEquals("请求数据失败", App.toast());
        assertTrue(App.find("img_collect").isClickable());
        server.restore();
        App.tap("img_collect");
        assertEquals("收藏成功", App.toast());
        server.instead("deleteHouseCollect", req -> obj("status", -1));
        App.tap("img_collect");
        assertEquals("请求数据失败", App.toast());
        assertTrue(App.find("img_collect").isClickable());

        App.tap("img_compare");
        // Backend.FAIL is a different failure from status -1 and gets its own busy-server toast.
        server.instead("deleteCompare", req -> Backend.FAIL);
        App.tap("img_compare");
        assertEquals("服务器繁忙！", App.toast());
        assertTrue(App.find("img_compare").isClickable());
    }
}
