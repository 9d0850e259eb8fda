/*
 * Tests how the home tab's banner gallery and Tool.marryCodeToJump turn a jump code into a started
 * screen. setUp resets the backend and opens MainTab2 on tab "1", which loads the slides. The
 * first test taps each of the three slides. The second starts each code and resolves the intent
 * through the package manager, so a code passes only if the manifest declares a matching activity.
 * The third serves a slide that has a code but no parameters.
 */
package com.alvatix.houseabacus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.home.LeaseHouseActivity;
import com.alvatix.houseabacus.home.RecommendActivity;
import com.alvatix.houseabacus.home.RentHouseActivity;
import com.alvatix.houseabacus.home.house.AppointmentActivity;
import com.alvatix.houseabacus.home.house.HouseActivity;
import com.alvatix.houseabacus.home.house.HouseDetailsActivity;
import com.alvatix.houseabacus.home.house.MapHouseActivity;
import com.alvatix.houseabacus.login.LoginActivity;
import com.alvatix.houseabacus.my.MyWebViewActivity;
import com.alvatix.houseabacus.tools.Tool;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerJumpTest {
    private MainTab2 tab;
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        tab = App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
    }

    @Test
    public void bannersWithAJumpCodeOpenTheirScreens() {
        App.tap("adgallery");
        assertEquals(HouseDetailsActivity.class, App.top().getClass());
        // The first slide's parameters travel as query parameters of the intent data, here area_id
        // 1.
        assertEquals("1", App.top().getIntent().getData().getQueryParameter("area_id"));
        App.back();
        App.page("adgallery", 1);
        App.tap("adgallery");
        Activity web = App.top();
        assertEquals(MyWebViewActivity.class, web.getClass());
        assertEquals("使用帮助", App.text("tv_title"));
        // The second slide opens the web screen on a help page built from the houseabacus.server
        // system property.
        assertEquals(System.getProperty("houseabacus.server") + "/hy_homeabacus/client/help/2.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        App.back();
        App.page("adgallery", 2);
        App.tap("adgallery");
        // The third slide starts nothing, so the tab itself stays on top.
        assertEquals(tab, App.top());
    }

    @Test
    public void theManifestRoutesEveryJumpCode() throws Exception {
        Object[][] codes = {{1002, HouseDetailsActivity.class}, {1003, HouseActivity.class},
                {1012, AppointmentActivity.class}, {1013, RentHouseActivity.class}, {1016, LeaseHouseActivity.class},
                {1018, MapHouseActivity.class}, {1019, RecommendActivity.class}, {1039, LoginActivity.class},
                {1101, MyWebViewActivity.class}};
        for (Object[] c : codes) {
            Tool.marryCodeToJump(tab, (Integer) c[0], new JSONObject());
            // getNextStartedActivity removes the intent it returns, so each turn of the loop reads
            // only the intent its own code started.
            Intent intent = shadowOf(tab).getNextStartedActivity();
            ResolveInfo info = tab.getPackageManager().resolveActivity(intent, 0);
            // The jump code is the failure message; resolveActivity matches the intent against the
            // manifest's intent filters.
            assertEquals(c[0].toString(), ((Class<?>) c[1]).getName(), info.activityInfo.name);
        }
        Tool.marryCodeToJump(tab, 1001, new JSONObject());
        // Code 1001 starts no screen.
        assertNull(shadowOf(tab).getNextStartedActivity());
        // The URL carries ?, & and =, and the title carries +, so both values must come back whole
        // as decoded query parameters.
        Tool.marryCodeToJump(tab, 1101, new JSONObject().put("urlStr", "http://h/p?a=1&b=2").put("webTitle", "租房+买房"));
        Intent web = shadowOf(tab).getNextStartedActivity();
        assertEquals("http://h/p?a=1&b=2", web.getData().getQueryParameter("urlStr"));
        assertEquals("租房+买房", web.getData().getQueryParameter("webTitle"));
    }

    @Test
    public void aBannerWithoutParametersStillOpensItsScreen() {
        // Replaces getIndexData with a single slide whose only fields are path and code.
        server.instead("getIndexData", r -> "{\"status\":\"0\",\"maxPage\":\"1\",\"area\":[],\"three\":[],"
                + "\"slide\":[{\"path\":\"http://images.example/slide1.jpg\",\"code\":\"1019\"}]}");
        // Pulling down reloads the home data from the replacement reply before the slide is
        // tapped.
        App.pull("main_pull_refresh_view", true);
        App.tap("adgallery");
        assertEquals(RecommendActivity.class, App.top().getClass());
    }
}
