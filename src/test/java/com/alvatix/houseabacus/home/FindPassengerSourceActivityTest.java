/*
 * Tests bidding on a customer demand opened from the 找客源 row on tab "0": bidding and withdrawing,
 * refusal without login, an ended demand, and a detail that failed to load. bids() returns demand
 * 1's "bids" array on the server as JSON text, so the checks compare against its serialized form.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FindPassengerSourceActivityTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
    }

    private void openDemandOne() {
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "0"));
        App.row("list_rows", "找客源");
        // Row 1 of the list opens demand 1, the one that bids() reads.
        App.row("listview", 1);
    }

    private String bids() {
        return server.data.find("demands", "id", "1").get("bids").toString();
    }

    @Test
    public void bidAndWithdrawChangeWhatTheServerHolds() {
        App.login("1");
        openDemandOne();
        assertEquals("13", App.text("scan_count"));
        App.tap("我要投标");
        assertEquals("投标成功", App.toast());
        // The bid adds user "1" to the server's array, and withdrawing empties it again.
        assertEquals("[\"1\"]", bids());
        App.tap("我要撤标");
        assertEquals("您已成功撤标", App.toast());
        assertEquals("[]", bids());
        assertEquals("我要投标", App.text("bid"));
    }

    @Test
    public void aBidWithoutAUserIsRefusedAndAnEndedDemandCannotBeBid() {
        openDemandOne();
        App.tap("我要投标");
        assertEquals("请先登录", App.toast());
        App.back();
        App.login("1");
        // Marks the demand ended on the server before the detail is reopened, so the bid button
        // shows ended, cannot be clicked, and no bid is stored.
        server.data.find("demands", "id", "1").addProperty("wantStatus", "1");
        App.row("listview", 1);
        assertEquals("已结束", App.text("bid"));
        assertFalse(App.find("bid").isClickable());
        assertEquals("[]", bids());
    }

    @Test
    public void aBidTapWhenTheDetailFailedToLoadDoesNothing() {
        App.login("1");
        // The detail request fails, so the screen has no demand loaded, and the bid tap must
        // neither send anything nor leave the screen.
        server.instead("/fsp/api/wantSaleApi/getKeyuan", req -> Backend.FAIL);
        openDemandOne();
        assertEquals("服务器连接失败", App.toast());
        App.tap("我要投标");
        assertEquals(FindPassengerSourceActivity.class, App.top().getClass());
        assertEquals("[]", bids());
    }
}
