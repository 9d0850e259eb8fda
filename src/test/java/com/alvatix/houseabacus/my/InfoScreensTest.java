/*
 * Opens the informational screens for user 1 directly and checks what they take from or send to
 * the Backend: stored feedback, the about text held in its configs, the help page URL and the
 * coupon list.
 */
package com.alvatix.houseabacus.my;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static backend.Data.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        App.login("1");
    }

    @Test
    public void feedbackIsStoredAndEmptyFeedbackIsRefused() {
        SuggestionActivity screen = App.start(SuggestionActivity.class, new Intent());
        // The empty submit stores nothing in feedback.
        App.tap("confirm");
        assertEquals("请填写意见反馈信息", App.toast());
        assertEquals(0, server.data.list("feedback").size());
        App.type("edt_memo", "希望多一些地铁房");
        App.tap("confirm");
        assertEquals("您的意见已提交", App.toast());
        assertEquals("希望多一些地铁房", s(server.data.list("feedback").get(0).getAsJsonObject(), "idea"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutShowsTheServersSettingAndSaysWhenItHasNone() {
        AboutActivity screen = App.start(AboutActivity.class, new Intent());
        assertFalse(screen.isFinishing());
        WebView web = (WebView) screen.findViewById(R.id.webview);
        assertEquals("一个帮您找房、租房、比房的平台。", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Removing the first configs entry leaves the server without the setting. A new
        // AboutActivity then shows the not-set toast but stays open.
        server.data.list("configs").remove(0);
        AboutActivity again = App.start(AboutActivity.class, new Intent());
        assertEquals("后台未设置传入的参数", App.toast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aboutUsShowsHelpPageOneFromTheServer() {
        AboutUsActivity screen = App.start(AboutUsActivity.class, new Intent());
        WebView web = (WebView) screen.findViewById(R.id.webview);
        // The expected URL is the houseabacus.server system property followed by the path of help
        // page 1.html.
        assertEquals(System.getProperty("houseabacus.server") + "/hy_homeabacus/client/help/1.html",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void couponAndTradeScreensOpen() {
        CouponActivity coupons = App.start(CouponActivity.class, new Intent());
        // Two coupons are expected for user 1, and the trade screen need only open without
        // finishing.
        assertEquals(2, ((ListView) coupons.findViewById(R.id.listview)).getCount());
        TradeActivity trade = App.start(TradeActivity.class, new Intent());
        assertFalse(trade.isFinishing());
    }
}
