/*
 * Opens DetailSecondActivity for unit 1, which has an offer, and for unit 5, which has none, as
 * user 1. It checks the fields shown, the free-rent page, the orders written to the Backend when
 * the offers are bought, and the dial intent. Alipay answers come from PayTask, which tests switch
 * to paid and must switch back. Backend.instead replaces one endpoint's answer, which is how the
 * last test feeds the screen a non-JSON detail.
 */
package com.alvatix.houseabacus.home.house;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.webview.FreeRentActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static backend.Data.s;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailSecondActivityTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        App.login("1");
    }

    /**
     * Every open uses areaId 1, and only the house id changes.
     */
    private static DetailSecondActivity open(String id) {
        return App.start(DetailSecondActivity.class, new Intent().putExtra("houseId", id).putExtra("areaId", "1"));
    }

    @Test
    public void detailShowsTheUnitAndTheFreeRentRowOpensItsPage() {
        open("1");
        assertEquals("西溪银泰城|420㎡|可容纳52~105个工位|物业费8元/㎡·月|存1元享免租1个月", App.text("tv_house_name") + "|"
                + App.text("area") + "|" + App.text("tv_gongwei") + "|" + App.text("wuye") + "|" + App.text("tv_youhui_describe"));
        assertEquals(View.VISIBLE, App.find("rl_kongzhi_status").getVisibility());
        App.tap("rl_freeRent");
        WebView web = (WebView) ((FreeRentActivity) App.top()).findViewById(R.id.webview);
        // The page URL is built from the test server's address plus a fixed path.
        assertEquals(server.address() + "/hy_homeabacus/client/help/4.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void buyingTheFreeRentCreatesOrdersThatStayUnpaidUnlessAlipayAnswersPaid() {
        open("1");
        App.tap("rl_hui");
        App.tap("rel_alipay");
        App.tap("but_pay");
        // With Alipay unpaid by default, the order is still written, with type 1 and a total fee
        // of 0.01.
        assertEquals("用户取消支付", App.toast());
        JsonObject order = server.data.list("orders").get(0).getAsJsonObject();
        assertEquals("1/1/1/0.01", s(order, "userId") + "/" + s(order, "houseId") + "/" + s(order, "type") + "/" + s(order, "totalFee"));
        // The finally block restores the unpaid default, so later tests see the failure path
        // again.
        PayTask.answerPaidForTest(true);
        try {
            App.tap("but_pay");
            assertEquals("支付成功", App.toast());
        } finally {
            PayTask.answerPaidForTest(false);
        }
        App.tap("img_x");
        // rl_quan buys through WeChat, which only shows the pending toast here.
        App.tap("rl_quan");
        assertEquals("调用微信支付中...", App.toast());
        // The rl_quan order sits at index 2, after the orders from the free-rent pay taps, and has
        // type 2.
        assertEquals("2", s(server.data.list("orders").get(2).getAsJsonObject(), "type"));
    }

    @Test
    public void unitWithoutOfferHidesItsRowsSellsNothingAndCallDials() {
        DetailSecondActivity screen = open("5");
        assertEquals(View.GONE, screen.findViewById(R.id.ll_wuye).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_kongzhi_status).getVisibility());
        App.tap("rl_hui");
        App.tap("rl_quan");
        App.tap("rl_freeRent");
        // With no offer, none of the three rows writes an order or opens a screen.
        assertEquals(0, server.data.list("orders").size());
        assertEquals(screen, App.top());
        App.tap("iv_call");
        // App.external holds the last intent sent outside the app, here the dial of the service
        // number.
        assertEquals("tel:4000000000", App.external.getDataString());
    }

    @Test
    public void aDetailAnswerThatIsNotJsonKeepsTheScreen() {
        // Any detail request now gets HTML, which the screen must survive without leaving.
        server.instead("/fsp/api/houseApi/detail", req -> "<html>busy</html>");
        DetailSecondActivity screen = open("1");
        assertEquals(screen, App.top());
    }
}
