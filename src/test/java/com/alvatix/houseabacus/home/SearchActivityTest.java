/*
 * Opens the search screen from the home tab and follows one keyword through the kind selector, the
 * results list, a house detail and the search history. It ends with a keyword that matches
 * nothing.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.home.house.HouseDetailsActivity;
import com.alvatix.houseabacus.home.house.SearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        App.fresh();
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        App.tap("lay_search");
    }

    @Test
    public void keywordSearchOfTheChosenKindOpensResultsWhoseDetailGoesIntoTheHistory() {
        // Tapping a suggested keyword copies it into the search field.
        App.tap("公寓");
        assertEquals("公寓", App.text("ed_content"));
        App.tap("layout");
        App.tap("sale");
        assertEquals("售", App.text("tv_search_type"));
        App.tap("lay_search");
        // The keyword together with the sale kind yields exactly one result.
        assertEquals(SearchResultActivity.class, App.top().getClass());
        assertEquals(1, ((ListView) App.find("search_listview")).getCount());
        App.row("search_listview", 0);
        assertEquals(HouseDetailsActivity.class, App.top().getClass());
        assertEquals("海曙公寓", App.text("tv_title2"));
        // Two backs leave the detail and then the results, returning to the search screen.
        App.back();
        App.back();
        assertEquals(SearchActivity.class, App.top().getClass());
        // The first history row is the building whose detail was just opened, and tapping it puts
        // that name back in the field.
        App.row("listview", 0);
        assertEquals("海曙公寓", App.text("ed_content"));
        App.type("ed_content", "不存在");
        App.tap("lay_search");
        // With no match, the only answer is this toast.
        assertEquals("暂时没有关于搜索内容的房源", App.toast());
    }
}
