/*
 * Tests the home fragment inside MainTab2: the city label, the banner count, the paged house list,
 * refresh, retrying a failed page, teardown while replies are still pending, and the shortcut
 * tiles. rows() reads the recycler adapter's item count, which the paging checks follow across
 * pulls.
 */
package com.alvatix.houseabacus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.common.MyPagerGalleryView;
import com.alvatix.houseabacus.home.FindHouseActivity;
import com.alvatix.houseabacus.home.RecommendActivity;
import com.alvatix.houseabacus.home.ReleaseHouseActivity;
import com.alvatix.houseabacus.home.SearchActivity;
import com.alvatix.houseabacus.home.house.HouseActivity;
import com.alvatix.houseabacus.home.house.MapHouseActivity;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {
    private MainTab2 tab;
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        tab = App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
    }

    private int rows() {
        return ((RecyclerView) tab.findViewById(R.id.firstpage_recyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void homePageShowsTheCityBannerTilesAndPagedHouses() {
        assertEquals("杭州", App.text("tv_city"));
        assertEquals(3, ((MyPagerGalleryView) tab.findViewById(R.id.adgallery)).getAdapter().getCount());
        assertEquals(10, rows());
        // The first page holds 10, and pulling up appends the last 4 for 14. A further pull up
        // reports the last page and adds nothing, and pulling down reloads page one for 10 again.
        App.pull("main_pull_refresh_view", false);
        assertEquals(14, rows());
        App.pull("main_pull_refresh_view", false);
        assertEquals("已经是最后一页了", App.toast());
        assertEquals(14, rows());
        App.pull("main_pull_refresh_view", true);
        assertEquals(10, rows());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        // Every getIndexData request fails until restore() puts the normal handler back.
        server.instead("getIndexData", r -> Backend.FAIL);
        App.pull("main_pull_refresh_view", false);
        assertEquals("服务器繁忙！", App.toast());
        server.restore();
        App.pull("main_pull_refresh_view", false);
        // The retried pull reaches 14, so the failed request did not advance the page number.
        assertEquals(14, rows());
    }

    @Test
    public void leavingTheHomeScreenBeforeItsLocationAndDataArriveIsQuiet() {
        // The reply arrives 500 ms late and carries only a status, so it lands after the activity
        // is gone.
        server.instead("getIndexData", r -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return "{\"status\":\"0\"}";
        });
        // Built with a controller so pause, stop and destroy can be driven while the reply is
        // still pending.
        ActivityController<MainTab2> c = Robolectric.buildActivity(MainTab2.class,
                new Intent().putExtra("CurrentTab", "1")).setup();
        FragmentHome home = (FragmentHome) c.get().getSupportFragmentManager().findFragmentById(R.id.maintab2_content);
        // the client reports again a second later, as it does until a fix has an address
        home.mLocationClient.start();
        // Settling after destroy runs the late callbacks, which must neither throw nor reattach
        // the fragment.
        c.pause().stop().destroy();
        App.settle();
        assertEquals(null, home.getActivity());
    }

    @Test
    public void eachShortcutOpensItsScreen() {
        // Maps each shortcut's view id to the screen it opens; three different tiles all open
        // HouseActivity.
        Object[][] shortcuts = {{"ll_xiezilou", HouseActivity.class}, {"ll_chanyeyuan", HouseActivity.class},
                {"ll_recommend", RecommendActivity.class}, {"ll_find_house", FindHouseActivity.class},
                {"ll_release", ReleaseHouseActivity.class}, {"ll_map", MapHouseActivity.class},
                {"lay_search", SearchActivity.class}, {"new_house", HouseActivity.class}};
        for (Object[] s : shortcuts) {
            App.tap((String) s[0]);
            Activity screen = App.top();
            // The view id is the failure message, and the tab must be on top again after back so
            // that the next tap reaches it.
            assertEquals(s[0].toString(), s[1], screen.getClass());
            App.back();
            assertEquals(s[0] + " back", tab, App.top());
        }
    }
}
