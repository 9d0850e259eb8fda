/*
 * Checks the house list that the home tab opens for a category or a tile. The list switches
 * between rent and sale, narrows by area, circle, sort, size and price dropdowns, and opens a
 * building's details. titles flattens the visible rows into one comma-separated string, so that
 * each step can compare order and content at once. The last test records pageNum through
 * Backend.instead to show that a failed next page is asked for again with the same number.
 */
package com.alvatix.houseabacus.home.house;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.HouseActivityInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HouseActivityTest {

    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
    }

    /** The titles of the list's rows, in order. */
    private static String titles() {
        ListView list = (ListView) App.top().findViewById(R.id.listview);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // No comma is placed before the first title, so an empty list gives "".
            sb.append(i == 0 ? "" : ",").append(((HouseActivityInfo) list.getAdapter().getItem(i)).getTitle());
        }
        return sb.toString();
    }

    @Test
    public void categoryListSwitchesRentAndSaleAndItsDropdownsNarrowIt() {
        App.tap("ll_xiezilou");
        assertEquals("写字楼", App.text("tv_title"));
        assertEquals("西溪银泰城,黄龙时代广场,江南大道壹号,钱江国际中心,浙商财富中心", titles());
        App.pull("pulltorefresh", false);
        // The office list fits on one page, so pulling for more only shows this toast.
        assertEquals("已经是最后一页了", App.toast());
        App.tap("ll_sale");
        assertEquals("文三数字大厦", titles());
        App.tap("ll_rent");
        App.tap("ll_area");
        App.tap("西湖区");
        App.tap("黄龙");
        assertEquals("西溪银泰城,黄龙时代广场,浙商财富中心", titles());
        // the tick is on the circle tapped (row 1), not on the row above it
        ListView circles = (ListView) App.top().findViewById(R.id.childlist);
        assertEquals(View.VISIBLE, circles.getAdapter().getView(1, null, circles).findViewById(R.id.it_img_choose).getVisibility());
        assertEquals(View.INVISIBLE, circles.getAdapter().getView(0, null, circles).findViewById(R.id.it_img_choose).getVisibility());
        App.tap("ll_sort");
        App.row("list_area", 0);
        // Sort row 0 reorders the same three buildings.
        assertEquals("黄龙时代广场,西溪银泰城,浙商财富中心", titles());
        App.tap("ll_size");
        App.row("list_area", 3);
        assertEquals("西溪银泰城,浙商财富中心", titles());
        App.tap("ll_price");
        App.row("list_area", 0);
        // This price band leaves no rows, and the empty view is shown.
        assertEquals("", titles());
        assertEquals(View.VISIBLE, App.top().findViewById(R.id.empty_view).getVisibility());
        // Picking another band in the same dropdown replaces the first one.
        App.tap("ll_price");
        App.row("list_area", 1);
        App.row("listview", 1);
        assertEquals(HouseDetailsActivity.class, App.top().getClass());
        assertEquals("浙商财富中心", App.text("tv_title2"));
        // The detail screen gets the list's demandAreaId extra.
        assertEquals("4", App.top().getIntent().getStringExtra("demandAreaId"));
    }

    @Test
    public void homeTileListsTheHousesItAdvertises() {
        App.tap("new_house");
        assertEquals("新房推荐", App.text("tv_title"));
        assertEquals("江南大道壹号,金沙湾公寓,滨江智慧谷", titles());
        App.tap("ll_sale");
        assertEquals("长河科创园,华星创业园", titles());
    }

    @Test
    public void aNextPageThatFailedIsAskedAgain() {
        final List<String> asked = new ArrayList<>();
        final boolean[] fail = {false};
        // The key "getHouselist" names the list endpoint. The answer reports three pages and no
        // rows.
        server.instead("getHouselist", req -> {
            asked.add(req.get("pageNum"));
            return fail[0] ? Backend.FAIL : "{\"status\":\"0\",\"maxPage\":\"3\",\"data\":[]}";
        });
        App.tap("ll_xiezilou");
        fail[0] = true;
        App.pull("pulltorefresh", false);
        fail[0] = false;
        App.pull("pulltorefresh", false);
        // Page 1 comes from opening the list, the failed pull asks for page 2, and the retry asks
        // for page 2 again.
        assertEquals("[1, 2, 2]", asked.toString());
    }
}
