/*
 * Robolectric tests of two web-view screens. The first opens MainTab2 on tab "3", taps 使用帮助,
 * checks the URL its web view loaded and the page fetched from it, then checks that back returns
 * to MainTab2. The second checks the HTML asset that WebviewTestActivity loads, and that calling
 * its JavaScript bridge's jump() brings FinanceActivity to the top.
 */
package com.alvatix.houseabacus.webview;

import android.content.Intent;
import android.webkit.WebView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.find.FinanceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    @Before
    public void setUp() throws Exception {
        App.fresh();
    }

    private static String read(InputStream in) {
        try (Scanner s = new Scanner(in, "UTF-8")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty stream throws NoSuchElementException. Closing the
            // Scanner also closes the stream.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void theMineTabOpensHelpPageTwoFromTheServer() throws Exception {
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "3"));
        App.tap("使用帮助");
        String url = shadowOf((WebView) App.find("wv_aboutus")).getLastLoadedUrl();
        // If houseabacus.server is unset, the expected value starts with "null" and the assertion
        // fails.
        assertEquals(System.getProperty("houseabacus.server") + "/hy_homeabacus/client/help/2.html", url);
        // This opens a real connection to that URL, so the line needs the server to be reachable.
        assertTrue(read(new URL(url).openStream()).contains("使用帮助"));
        App.tap("img_back");
        assertTrue(App.top() instanceof MainTab2);
    }

    @Test
    public void theTestPageLoadsItsAssetWhoseLinkOpensTheLoanScreen() throws Exception {
        WebviewTestActivity screen = App.start(WebviewTestActivity.class, new Intent());
        WebView web = (WebView) screen.findViewById(R.id.test_webview);
        assertEquals("file:///android_asset/MapviewTest.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(read(screen.getAssets().open("MapviewTest.html")).contains("bridge.jump()"));
        Object bridge = shadowOf(web).getJavascriptInterface("bridge");
        // Robolectric does not run the page's script, so the test calls the bridge method itself;
        // setAccessible lets invoke work even when the bridge's class is not public.
        Method jump = bridge.getClass().getMethod("jump");
        jump.setAccessible(true);
        jump.invoke(bridge);
        App.settle();
        assertTrue(App.top() instanceof FinanceActivity);
    }
}
