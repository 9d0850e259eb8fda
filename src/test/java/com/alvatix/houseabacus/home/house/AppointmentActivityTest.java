/*
 * Books a viewing from DetailSecondActivity in three cases: a unit without an offer, an offer unit
 * that first needs login and payment, and a booking opened late in the evening. Every check reads
 * the newest record in the Backend's appointments list through lastBooking. The evening case
 * changes the JVM default time zone, and it must restore that zone so later tests run in the usual
 * one.
 */
package com.alvatix.houseabacus.home.house;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import backend.Backend;

import static backend.Data.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
    }

    private static Intent unit(String id) {
        return new Intent().putExtra("houseId", id);
    }

    /**
     * Takes the last element because earlier records may already be in the list, and the new
     * booking is appended after them.
     */
    private JsonObject lastBooking() {
        return server.data.list("appointments").get(server.data.list("appointments").size() - 1).getAsJsonObject();
    }

    @Test
    public void bookingWithoutOfferIsStoredWithThePickedDateAndSlot() {
        App.login("1");
        App.start(DetailSecondActivity.class, unit("5"));
        App.tap("yuyue");
        // Unit 5 has no offer, so the agreement row stays hidden.
        assertEquals(View.GONE, App.top().findViewById(R.id.lin_tiaokuan).getVisibility());
        App.tap("LLay_date");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from 0, so this picks 5 January 2027, which is stored as
        // 2027-01-05.
        date.updateDate(2027, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.tap("LLay_time");
        ((NumberPicker) App.find("stringpicker")).setValue(4);
        App.tap("button");
        App.type("et_remark", "周末看房");
        App.tap("tv_submit");
        App.find("君主已成功获得天机，神算子正火速与您联系。");
        JsonObject booking = lastBooking();
        // The trailing "/" ends with an empty paytype, because no payment was made.
        assertEquals("1/5/2027-01-05/10:00-11:00/周末看房/", s(booking, "userId") + "/" + s(booking, "houseId") + "/"
                + s(booking, "date") + "/" + s(booking, "time") + "/" + s(booking, "remark") + "/" + s(booking, "paytype"));
        // Confirming the success dialog returns to the unit's detail screen.
        App.tap("确定");
        assertTrue(App.top() instanceof DetailSecondActivity);
    }

    @Test
    public void offerAfterLoginNeedsTheAgreementAndAPayMethodAndTheUnpaidAnswerFails() {
        // No login here, so confirming the booking prompt leads to the login form.
        App.start(DetailSecondActivity.class, unit("1"));
        App.tap("yuyue");
        App.tap("确定");
        App.type("et_phone", "13800000001");
        App.type("et_password", "123456");
        App.tap("bt_confirm");
        // After login the remark is prefilled with the offer text.
        assertEquals("存1元最高享", App.text("et_remark"));
        App.tap("tv_submit");
        // The offer unit shows the agreement row, and the submit goes through only once the
        // checkbox is ticked.
        assertEquals(View.VISIBLE, App.top().findViewById(R.id.lin_tiaokuan).getVisibility());
        App.tap("checkbox");
        App.tap("tv_submit");
        App.tap("but_pay");
        assertEquals("请选择支付方式!", App.toast());
        // A pay tap with no method chosen leaves the appointment count at one.
        assertEquals(1, server.data.list("appointments").size());
        App.tap("rel_alipay");
        App.tap("but_pay");
        // The Alipay answer is unpaid by default, so the payment fails while paytype 1 stays on
        // the booking.
        assertEquals("支付失败", App.toast());
        assertEquals("1/1/1", s(lastBooking(), "userId") + "/" + s(lastBooking(), "houseId") + "/" + s(lastBooking(), "paytype"));
    }

    @Test
    public void bookingOpenedAtTenInTheEveningIsForTheNextMorning() {
        // a zone where it is now 22:xx
        TimeZone before = TimeZone.getDefault();
        // The offset moves local time to 22:xx. The current UTC hour is the epoch milliseconds
        // divided by 3600000, modulo 24. For example, at UTC hour 5 the offset is (22 - 5 + 24) %
        // 24 = 17, giving GMT+17:00, where it is 22:xx.
        TimeZone zone = TimeZone.getTimeZone(String.format("GMT+%02d:00", (22 - (int) (System.currentTimeMillis() / 3600000 % 24) + 24) % 24));
        TimeZone.setDefault(zone);
        try {
            App.login("1");
            App.start(DetailSecondActivity.class, unit("5"));
            App.tap("yuyue");
            // Submitting without picking a date or time keeps the default slot.
            App.tap("tv_submit");
            // Tomorrow is computed in the same zone as the screen's clock, so that the date
            // strings agree.
            Calendar tomorrow = Calendar.getInstance(zone);
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            day.setTimeZone(zone);
            // At 22:xx the default booking is the next day's 06:00-07:00 slot.
            assertEquals(day.format(tomorrow.getTime()) + "/06:00-07:00", s(lastBooking(), "date") + "/" + s(lastBooking(), "time"));
        } finally {
            // Restores the JVM default so that other tests do not run in the shifted zone.
            TimeZone.setDefault(before);
        }
    }
}
