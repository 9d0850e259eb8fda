/*
 * Checks the city picker: backing out keeps 杭州, while choosing row 1 returns to the tab showing
 * 宁波, stores it under "cityName" in shared preferences and reloads the home list for that city.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

    @Test
    public void chosenCityIsStoredAndTheHomePageReloadsForIt() throws Exception {
        App.fresh();
        MainTab2 tab = App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        App.tap("tv_city");
        App.tap("chose_city_back");
        assertEquals("杭州", App.text("tv_city"));
        App.tap("tv_city");
        assertEquals(CityActivity.class, App.top().getClass());
        App.row("listview", 1);
        assertEquals(tab, App.top());
        assertEquals("宁波", App.text("tv_city"));
        assertEquals("宁波", SPUtils.get(tab, "cityName", ""));
        // The reloaded list holds 4 houses, the count the backend returns for the new city.
        assertEquals(4, ((RecyclerView) tab.findViewById(R.id.firstpage_recyclerview)).getAdapter().getItemCount());
    }
}
