/*
 * Tests the rent and buy demand forms opened from the home tab's find-house tile. pick opens one
 * picker field, chooses a row and taps that picker's confirm button, because each picker uses a
 * different id for it. Stored demands are read back from the backend's "demands" collection, which
 * already holds two entries before the test starts.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static backend.Data.s;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FindHouseTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        App.tap("ll_find_house");
    }

    private void pick(String opener, int row, String done) {
        App.tap(opener);
        App.row("list_mianji", row);
        App.tap(done);
    }

    @Test
    public void rentDemandFilledThroughThePickersIsStored() {
        App.tap("ll_rent");
        // A user who is not logged in is sent to login before the rent form opens.
        assertEquals(LoginActivity.class, App.top().getClass());
        App.back();
        App.login("1");
        App.tap("ll_rent");
        pick("ll_house_type", 0, "tv_submit");
        pick("ll_house_area", 1, "completion");
        pick("ll_house_quan", 1, "tv_submit");
        pick("ll_demand", 2, "tv_complete");
        pick("ll_price", 1, "tv_complete");
        // The five fields show the chosen labels in the order they were picked.
        assertEquals("写字楼 滨江区 长河 300-1000㎡ 3-5元/㎡·天", App.text("bridename") + " " + App.text("bridename1")
                + " " + App.text("bridename2") + " " + App.text("bridename3") + " " + App.text("bridename4"));
        App.type("edt_memo", "近地铁");
        App.tap("confirm");
        App.find("亲 ~ 您的需求已提交成功！稍后会有工作人员与您联系！");
        // Index 2 is the new demand, after the two already present.
        JsonObject demand = server.data.list("demands").get(2).getAsJsonObject();
        // Each picked label is stored as an id, with the typed remark kept as text.
        assertEquals("1 2 2 2 22 3 2 近地铁", s(demand, "userId") + " " + s(demand, "dataType") + " "
                + s(demand, "houseType") + " " + s(demand, "regionId") + " " + s(demand, "businessId") + " "
                + s(demand, "areaId") + " " + s(demand, "priceId") + " " + s(demand, "remark"));
    }

    @Test
    public void buyFormAsksForRegionAndTypeFirstAndTheServerRefusesAnEmptyDemand() {
        App.login("1");
        App.tap("ll_buy");
        App.tap("ll_house_quan");
        // The area picker needs a region first, and the price picker needs a house type first.
        assertEquals("请先选择区域", App.toast());
        App.tap("ll_house_price");
        assertEquals("请先房源类型", App.toast());
        App.tap("ll_house_type");
        App.back();
        assertEquals(BuyHouseActivity.class, App.top().getClass());
        // An empty demand still reaches the server, which refuses it, so the count stays at 2.
        App.tap("confirm");
        assertEquals("请求数据失败", App.toast());
        assertEquals(2, server.data.list("demands").size());
    }

    @Test
    public void rentFormAsksForRegionAndTypeFirst() {
        App.login("1");
        App.tap("ll_rent");
        App.tap("ll_house_quan");
        assertEquals("请先选择区域", App.toast());
        App.tap("ll_demand");
        // Both taps leave the rent form on top; the price tap gives the type-first toast.
        assertEquals(RentHouseActivity.class, App.top().getClass());
        App.tap("ll_price");
        assertEquals(RentHouseActivity.class, App.top().getClass());
        assertEquals("请先选择房源类型", App.toast());
    }
}
