/*
 * Opens the first office building from the home tab's list and checks its detail screen: its text
 * facts, its unit list, its map marker, its picture gallery, the call button and the more-units
 * list with its last-page toast.
 */
package com.alvatix.houseabacus.home.house;

import android.content.Intent;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.photoImage.ViewPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HouseDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        App.fresh();
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        App.tap("ll_xiezilou");
        App.row("listview", 0);
    }

    @Test
    public void buildingShowsItsFactsPicturesUnitsMapAndCall() {
        assertEquals("写字楼", App.text("tv_title1"));
        assertEquals("西溪银泰城", App.text("tv_title2"));
        assertEquals("西湖区", App.text("tv_title5"));
        assertEquals("1号线", App.text("translate_subway"));
        assertEquals(3, ((ListView) App.find("house_detail_lv")).getCount());
        assertEquals(1, App.map().getMarkers().size());
        // A delta of 0 means that the marker must sit exactly at the building's stored latitude.
        assertEquals(30.1424, App.map().getMarkers().get(0).getPosition().latitude, 0);
        App.row("adgallery", 2);
        assertEquals(ViewPagerActivity.class, App.top().getClass());
        // Gallery row 2 opens the picture viewer, which numbers pictures from 1, so it shows 3 of
        // 5.
        assertEquals("3/5", App.text("tv_index"));
        App.back();
        App.tap("ll_call");
        // The call goes out as a dial intent to the service number.
        assertEquals("tel:4000000000", App.external.getDataString());
        App.tap("tv_more");
        assertEquals(MoreHouseActivity.class, App.top().getClass());
        assertEquals("写字楼", App.text("tv_title"));
        assertEquals(4, ((ListView) App.top().findViewById(R.id.listview)).getCount());
        App.pull("morehouse_pulltorefresh", false);
        // Four units fill one page, so pulling for more only shows this toast.
        assertEquals("已经是最后一页了", App.toast());
    }
}
