/*
 * Checks how a home-page building row splits its price text between the number view and the unit
 * view. The test rewrites the price of every building on the fake backend, then pull-refreshes. It
 * reads the first row again after each refresh, so it can catch a reused row that keeps an old
 * value.
 */
package com.alvatix.houseabacus.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** The price of a building row on the home page, in its number and unit views. */
@RunWith(RobolectricTestRunner.class)
public class MyRecyclerViewAdapterTest {
    private Backend server;
    private MainTab2 tab;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
    }

    /**
     * Sets the same price string on every building in the server data, so whichever one comes
     * first on the list shows it.
     */
    private void priced(String price) {
        for (JsonElement b : server.data.list("buildings")) {
            b.getAsJsonObject().addProperty("price", price);
        }
    }

    /**
     * Reads the text of a view inside the row at adapter position 0, taken from the layout
     * manager.
     */
    private String shown(int id) {
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.firstpage_recyclerview);
        return String.valueOf(((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(id)).getText());
    }

    @Test
    public void aReloadedRowShowsOnlyItsOwnPrice() {
        priced("3万/㎡");
        tab = App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        assertEquals("3", shown(R.id.recyclerview_item_tv1));
        assertEquals("万/㎡", shown(R.id.danwei));
        priced("面积 200㎡");
        App.pull("main_pull_refresh_view", true);
        // A price that does not follow the number-plus-unit form stays whole in the number view,
        // and the unit view must be cleared, not left as "万/㎡".
        assertEquals("面积 200㎡", shown(R.id.recyclerview_item_tv1));
        assertEquals("", shown(R.id.danwei));
        priced("3.6");
        App.pull("main_pull_refresh_view", true);
        // A bare number goes into the unit view while the number view is emptied.
        assertEquals("", shown(R.id.recyclerview_item_tv1));
        assertEquals("3.6", shown(R.id.danwei));
    }
}
