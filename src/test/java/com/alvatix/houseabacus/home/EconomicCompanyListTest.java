/*
 * Tests the alphabetical area list: 18 areas sorted by first letter, the side bar jumping to a
 * letter, the filter box, and the result returned when a row is picked.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EconomicCompanyListTest {

    @Test
    public void areasAreGroupedAToZWithTheSideBarAndTheFilter() throws Exception {
        App.fresh();
        EconomicCompanyListActivity screen = App.start(EconomicCompanyListActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.country_lvcountry);
        assertEquals(18, list.getCount());
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            letters.append(((SortModel) list.getItemAtPosition(i)).getSortLetters());
        }
        // One letter per row in list order; repeated letters show that areas sharing a letter are
        // grouped together.
        assertEquals("BDHHHJJNQTTWXXXYZZ", letters.toString());
        // touch "J" (10th of the 27 letters) on the side bar
        View bar = screen.findViewById(R.id.sidrbar);
        // Aims at the middle of the tenth of 27 equal slots. For a 540-pixel bar, y is 190, inside
        // the slot from 180 to 200.
        float y = bar.getHeight() * 9.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        App.settle();
        assertEquals("J", App.text("dialog"));
        // In BDHHHJ the first J is at index 5, so the list scrolls that row to the top.
        assertEquals(5, list.getFirstVisiblePosition());
        App.type("filter_edit", "xi");
        // Filtering on "xi" leaves 3 rows. Picking the first one finishes the screen with result
        // code 0 and the area's name and id as extras, which App.finished records.
        assertEquals(3, list.getCount());
        App.row("country_lvcountry", 0);
        assertEquals("EconomicCompanyListActivity result=0 Bundle[{Resutlt=西溪银泰城, id=1}]", App.finished);
    }
}
