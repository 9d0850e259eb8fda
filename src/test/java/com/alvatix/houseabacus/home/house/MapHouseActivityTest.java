/*
 * Opens the map screen from the home tab and checks how many markers the Baidu map holds at each
 * zoom level set through App.zoom. It also checks how category and price filters narrow them, and
 * that a house marker opens that building's detail.
 */
package com.alvatix.houseabacus.home.house;

import android.content.Intent;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MapHouseActivityTest {

    @Before
    public void setUp() throws Exception {
        App.fresh();
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        App.tap("ll_map");
    }

    private static int markers() {
        return App.map().getMarkers().size();
    }

    @Test
    public void markersFollowTheZoomAndAHouseMarkerOpensItsDetail() {
        // the rent buildings around the located point
        assertEquals(10, markers());
        // Zooming out to 12 and then to 7 shows fewer markers, 3 and then 2.
        App.zoom(12);
        assertEquals(3, markers());
        App.zoom(7);
        assertEquals(2, markers());
        App.zoom(16);
        assertEquals(10, markers());
        App.tap("ll_area");
        App.tap("产业园");
        App.tap("ll_price");
        App.row("list_area", 2);
        App.zoom(15);
        // With the industrial-park category and price row 2, one building remains at zoom 15.
        assertEquals(1, markers());
        App.marker(0);
        assertEquals(HouseDetailsActivity.class, App.top().getClass());
        assertEquals("滨江智慧谷", App.text("tv_title2"));
    }

    @Test
    public void anEmptyAnswerLeavesTheMarkersShown() {
        App.tap("ll_sale");
        App.tap("ll_area");
        App.tap("底商");
        App.zoom(16);
        assertEquals(10, markers());
        App.zoom(12);
        assertEquals(10, markers());
        App.zoom(7);
        assertEquals(10, markers());
    }
}
