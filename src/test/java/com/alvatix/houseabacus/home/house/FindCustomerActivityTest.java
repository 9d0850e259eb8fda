/*
 * Opens the find-customer screen from the first tab of MainTab2 and filters its list of demands by
 * region and circle, by size and by sort order, each a dropdown chosen by tapping visible text.
 * Paging is tested with Backend.instead, which records the pageNum of each request and can answer
 * with Backend.FAIL. The test shows that a failed next page is requested again with the same
 * number, and that a malformed circle answer leaves the screen open.
 */
package com.alvatix.houseabacus.home.house;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.home.FindPassengerSourceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindCustomerActivityTest {

    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        App.login("1");
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "0"));
        App.row("list_rows", "找客源");
    }

    /**
     * Counts the rows of the top activity's list, which is 0 when nothing matches.
     */
    private static int rows() {
        return ((ListView) App.top().findViewById(R.id.listview)).getCount();
    }

    @Test
    public void demandsAreNarrowedByRegionCircleAndSizeAndARowOpensIt() {
        // Two demands before any filter is applied.
        assertEquals(2, rows());
        App.tap("tv_area");
        App.tap("西湖区");
        App.tap("黄龙");
        assertEquals(1, rows());
        assertEquals("求租写字楼 100-300㎡", App.text("tv_title"));
        // the tapped circle is the one ticked
        View ticked = ((ListView) App.top().findViewById(R.id.lv_childlist)).getAdapter().getView(1, null, null);
        assertEquals(View.VISIBLE, ticked.findViewById(R.id.it_img_choose).getVisibility());
        App.tap("tv_size");
        App.tap("300-1000㎡");
        // The size filter combines with the circle already chosen, leaving no rows and showing the
        // empty text.
        assertEquals(0, rows());
        assertTrue(App.find("暂无客源").isShown());
        App.tap("tv_area");
        App.tap("滨江区");
        // Changing the region to an unlimited circle keeps the size filter, so one demand remains.
        App.tap("不限");
        assertEquals(1, rows());
        App.row("listview", 0);
        assertTrue(App.top() instanceof FindPassengerSourceActivity);
        assertEquals("求购产业园 300-1000㎡", App.text("request_title"));
    }

    @Test
    public void theSortTabListsThePriceSort() {
        assertEquals("求购产业园 300-1000㎡", App.text("tv_title"));
        App.tap("tv_size");
        App.tap("tv_sort");
        // The sort dropdown offers a single choice.
        assertEquals(1, ((ListView) App.find("list_area")).getCount());
        App.tap("价格排序");
        assertEquals("求租写字楼 100-300㎡", App.text("tv_title"));
    }

    @Test
    public void aNextPageThatFailedIsAskedAgainAndABadCircleAnswerKeepsTheScreen() {
        final List<String> asked = new ArrayList<>();
        final boolean[] fail = {false};
        server.instead("/fsp/api/wantSaleApi/getKeyuanList", req -> {
            asked.add(req.get("pageNum"));
            return fail[0] ? Backend.FAIL : "{\"data\":{\"status\":\"0\",\"maxPage\":\"3\",\"data\":[]}}";
        });
        // The first pull refreshes, asking for page 1. The failing pull asks for page 2, and the
        // retry asks for page 2 again instead of 3, so the page number advances only after a
        // successful answer.
        App.pull("pulltorefresh", true);
        fail[0] = true;
        App.pull("pulltorefresh", false);
        fail[0] = false;
        App.pull("pulltorefresh", false);
        assertEquals("[1, 2, 2]", asked.toString());
        // An empty JSON object is the circle answer, and picking a region must not close the
        // screen.
        server.instead("/fsp/api/businessApi/getBusinessCircle", req -> "{}");
        App.tap("tv_area");
        App.tap("西湖区");
        assertTrue(App.top() instanceof FindCustomerActivity);
    }
}
