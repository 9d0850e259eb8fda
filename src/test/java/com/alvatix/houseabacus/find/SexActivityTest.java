/*
 * Checks that picking row 1 on the sex picker writes 女 to shared preferences under
 * ShareConfig.USER_SEX and closes the screen.
 */
package com.alvatix.houseabacus.find;

import android.content.Intent;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.config.ShareConfig;
import com.alvatix.houseabacus.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SexActivityTest {

    @Test
    public void chosenSexIsStoredAndTheScreenCloses() throws Exception {
        App.fresh();
        SexActivity screen = App.start(SexActivity.class, new Intent());
        assertEquals("选择性别", App.text("tv_title"));
        App.row("list_mianji", 1);
        // The empty default keeps the check from passing when nothing was stored.
        assertEquals("女", SPUtils.get(RuntimeEnvironment.getApplication(), ShareConfig.USER_SEX, ""));
        assertTrue(screen.isFinishing());
    }
}
