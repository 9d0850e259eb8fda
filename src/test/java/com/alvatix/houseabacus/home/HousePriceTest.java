/*
 * Checks that the fixed total-price picker has 6 rows and that tapping row 2 leaves only that
 * row's tick visible.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HousePriceTest {

    @Test
    public void fixedRangesTickTheChosenOne() throws Exception {
        App.fresh();
        HousePriceActivity screen = App.start(HousePriceActivity.class, new Intent());
        assertEquals("总价范围", App.text("tv_title"));
        ListView list = (ListView) screen.findViewById(R.id.list_mianji);
        assertEquals(6, list.getCount());
        App.row("list_mianji", 2);
        StringBuilder ticks = new StringBuilder();
        // Reads the rows currently laid out; all 6 fit on screen, so the string covers every
        // range.
        for (int i = 0; i < list.getChildCount(); i++) {
            ticks.append(list.getChildAt(i).findViewById(R.id.it_img_choose).getVisibility() == View.VISIBLE ? "x" : "-");
        }
        assertEquals("--x---", ticks.toString());
    }
}
