/*
 * Publishes a lease listing and a sale listing through the release form, which setUp opens from
 * MainTab2 for user 1, then reads back the record the Backend stored. Each test first taps the
 * lease or the sale tab, because the stored dataType follows that choice (2 for lease, 3 for
 * sale). It then calls fill for the fields both kinds share, and compares the flat string from
 * listing as a whole.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static backend.Data.s;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReleaseHouseTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        App.login("1");
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        App.tap("ll_release");
    }

    /**
     * House type comes from row 3 of the list_mianji picker and region from row 0 of a picker with
     * the same id. The stored record shows these as houseType 7 and regionId 1.
     */
    private void fill(String phone) {
        App.type("bridename1", "张先生");
        App.type("bridename2", phone);
        App.tap("ll_house_type");
        App.row("list_mianji", 3);
        App.tap("tv_submit");
        App.tap("ll_house_area");
        App.row("list_mianji", 0);
        App.tap("completion");
        App.type("bridename6", "星光国际");
        App.type("bridename7", "420");
        App.type("bridename", "2.4");
    }

    /**
     * Uses index 1 because one listing is already stored before the test submits. The field order
     * here is the order the expected strings follow.
     */
    private String listing() {
        JsonObject o = server.data.list("listings").get(1).getAsJsonObject();
        return s(o, "userId") + " " + s(o, "dataType") + " " + s(o, "phone") + " " + s(o, "userName") + " "
                + s(o, "houseType") + " " + s(o, "regionId") + " " + s(o, "house") + " " + s(o, "area") + " " + s(o, "price");
    }

    @Test
    public void leaseListingIsStoredAfterThePhoneCheck() {
        App.tap("ll_lease");
        // A seven-digit phone, so the first confirm fails the format check.
        fill("1380000");
        App.tap("ll_house_quan");
        App.row("list_mianji", 1);
        App.tap("tv_submit");
        assertEquals("文三路", App.text("bridename5"));
        App.tap("confirm");
        assertEquals("手机号格式不正确", App.toast());
        // Still one listing, so the rejected confirm stored nothing.
        assertEquals(1, server.data.list("listings").size());
        App.type("bridename2", "13900000009");
        App.tap("confirm");
        App.find("亲 ~ 您的需求已提交成功！稍后会有工作人员与您联系！");
        assertEquals("1 2 13900000009 张先生 7 1 星光国际 420 2.4", listing());
        // The businessId comes from the circle picked at row 1 of ll_house_quan, the same pick
        // that filled bridename5.
        assertEquals("12", s(server.data.list("listings").get(1).getAsJsonObject(), "businessId"));
    }

    @Test
    public void saleListingIsStored() {
        App.tap("ll_sale");
        fill("13900000009");
        App.tap("confirm");
        App.find("亲 ~ 您的需求已提交成功！稍后会有工作人员与您联系！");
        assertEquals("1 3 13900000009 张先生 7 1 星光国际 420 2.4", listing());
    }
}
