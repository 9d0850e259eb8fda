/*
 * Opens MyAppointmentActivity under Robolectric with a booking id in its intent, then checks the
 * booking's fields, its building's unit list and the jump to the map from its marker. App helpers
 * find views by id name and report the activity on top.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.home.house.MapHouseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyAppointmentActivityTest {

    @Before
    public void setUp() throws Exception {
        App.fresh();
    }

    @Test
    public void storedBookingShowsWithItsBuildingAndTheMarkerOpensTheMap() {
        MyAppointmentActivity screen = App.start(MyAppointmentActivity.class,
                new Intent().putExtra("reserva_house_id", "1"));
        // The six fields are joined with "|" so that one assertion shows every wrong field at
        // once.
        assertEquals("西溪银泰城|260|2016-12-01|10:00-11:00|下午也可以|1号线", App.text("title") + "|" + App.text("area")
                + "|" + App.text("date") + "|" + App.text("time") + "|" + App.text("remark") + "|" + App.text("translate_subway"));
        assertEquals(3, ((ListView) screen.findViewById(R.id.appointment_detail_list)).getCount());
        // Marker 0 is the booked building's own marker.
        App.marker(0);
        assertTrue(App.top() instanceof MapHouseActivity);
        // Tapping the marker both opens the map screen and finishes this one.
        assertTrue(screen.isFinishing());
    }
}
