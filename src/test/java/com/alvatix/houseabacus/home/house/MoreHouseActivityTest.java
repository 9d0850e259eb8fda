/*
 * Opens MoreHouseActivity with a full set of list extras and checks that a failed next page shows
 * the busy toast. The retry asks for the same page number again, because the page number only
 * advances after a successful answer.
 */
package com.alvatix.houseabacus.home.house;

import android.content.Intent;

import com.alvatix.houseabacus.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MoreHouseActivityTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
    }

    @Test
    public void aNextPageThatFailedIsAskedAgain() {
        final List<String> asked = new ArrayList<>();
        final boolean[] fail = {false};
        // The key "getHouseSaleList" names the endpoint. The answer reports three pages with an
        // empty list, so there is always a next page to pull.
        server.instead("getHouseSaleList", req -> {
            asked.add(req.get("pageNum"));
            return fail[0] ? Backend.FAIL : "{\"status\":\"0\",\"maxPage\":\"3\",\"list\":[]}";
        });
        // Every extra is given, some of them empty, and "Type" and "type" are distinct keys.
        App.start(MoreHouseActivity.class, new Intent().putExtra("Type", "2").putExtra("area_id", "1")
                .putExtra("data_type", "2").putExtra("demandAreaId", "").putExtra("priceId", "")
                .putExtra("tradeId", "").putExtra("sortId", "").putExtra("type", "2"));
        fail[0] = true;
        App.pull("morehouse_pulltorefresh", false);
        assertEquals("服务器繁忙！", App.toast());
        fail[0] = false;
        App.pull("morehouse_pulltorefresh", false);
        // Page 1 comes from opening the screen, page 2 from the failed pull, and page 2 again from
        // the retry.
        assertEquals("[1, 2, 2]", asked.toString());
    }
}
