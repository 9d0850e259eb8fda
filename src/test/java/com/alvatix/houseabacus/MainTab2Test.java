/*
 * Checks the bottom-tab screen MainTab2. It covers which fragment a tab shows, how the tab labels
 * are coloured, the login check for tabs that need it, the starting tab taken from the intent, and
 * double-back exit. Each test starts from App.fresh(), and a test logs in first only where it
 * needs to.
 */
package com.alvatix.houseabacus;

import android.content.Intent;
import android.widget.TextView;

import com.alvatix.houseabacus.fragment.CustomerFragment;
import com.alvatix.houseabacus.fragment.FragmentHome;
import com.alvatix.houseabacus.fragment.MineFragment;
import com.alvatix.houseabacus.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTab2Test {
    /**
     * These are the ARGB text colours of a selected tab label and an unselected one.
     */
    private static final int CHOSEN = 0xFFE5766F;
    private static final int OTHER = 0xFFA9B7B7;

    @Before
    public void setUp() throws Exception {
        App.fresh();
    }

    private static int colour(String id) {
        return ((TextView) App.find(id)).getCurrentTextColor();
    }

    /**
     * Reads whichever fragment currently fills the maintab2_content container.
     */
    private static Class<?> shown(MainTab2 tab) {
        return tab.getSupportFragmentManager().findFragmentById(R.id.maintab2_content).getClass();
    }

    @Test
    public void tabsShowAndHighlightAndTheLoggedOutOnesAskForLogin() {
        MainTab2 tab = App.start(MainTab2.class, new Intent(Intent.ACTION_MAIN));
        App.tap("tab2");
        assertEquals(FragmentHome.class, shown(tab));
        assertEquals(CHOSEN, colour("tab2_text"));
        App.tap("tab4");
        assertEquals(CHOSEN, colour("tab4_text"));
        assertEquals(OTHER, colour("tab2_text"));
        // A view found by its text must be visible on the fourth tab's page while logged out.
        assertTrue(App.find("修改密码").isShown());
        App.tap("tab1");
        // The first tab needs a login, so tapping it while logged out opens LoginActivity, and the
        // fourth tab stays highlighted underneath.
        assertTrue(App.top() instanceof LoginActivity);
        assertEquals(CHOSEN, ((TextView) tab.findViewById(R.id.tab4_text)).getCurrentTextColor());
    }

    @Test
    public void switchingTabsBackAndForthKeepsOneFragment() {
        App.login("1");
        MainTab2 tab = App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "0"));
        for (String id : new String[]{"tab2", "tab1", "tab4", "tab2", "tab1"}) {
            App.tap(id);
        }
        assertEquals(CustomerFragment.class, shown(tab));
        // After five switches the manager still holds exactly one fragment, so tabs replace each
        // other rather than pile up.
        assertEquals(1, tab.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theTabNamedByTheIntentOpensFirst() {
        App.login("1");
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "0"));
        assertEquals(CustomerFragment.class, shown((MainTab2) App.top()));
        assertEquals(CHOSEN, colour("tab1_text"));
        // A second start with CurrentTab "3" opens a new top screen on the fourth tab.
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "3"));
        assertEquals(MineFragment.class, shown((MainTab2) App.top()));
    }

    @Test
    public void backTwiceEndsTheApp() {
        App.start(MainTab2.class, new Intent(Intent.ACTION_MAIN));
        // The first back returns false, stays in the app and shows the exit hint toast. The second
        // back returns true, meaning the app exited.
        assertFalse(App.back());
        assertEquals("再按一次返回键退出程序", App.toast());
        assertTrue(App.back());
    }
}
