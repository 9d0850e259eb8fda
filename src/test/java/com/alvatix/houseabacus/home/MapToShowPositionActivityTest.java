/*
 * Tests the map screen opened with a house's coordinates and name: the destination marker and its
 * name window, route planning handed to an installed map app, and stopping the location client on
 * leave. install registers a package with Robolectric's package manager, so the screen's check for
 * that map app succeeds. App.external holds the intent handed to the other app and is checked
 * after each route choice.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alvatix.houseabacus.App;
import com.baidu.location.LocationClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapToShowPositionActivityTest {

    @Before
    public void setUp() throws Exception {
        App.fresh();
        App.start(MapToShowPositionActivity.class, new Intent().putExtra("latitude", "30.1563")
                .putExtra("longitude", "121.2567").putExtra("houseName", "金沙湾公寓"));
    }

    private static void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void theDestinationIsMarkedAndMarkerTapsToggleItsName() {
        assertEquals("金沙湾公寓", App.text("tv_title"));
        // The marker sits exactly at the latitude passed in the intent.
        assertEquals(30.1563, App.map().getMarkers().get(0).getPosition().latitude, 0);
        assertEquals("金沙湾公寓", App.text("infowindow_text"));
        // The first marker tap hides the name window, and a second tap shows it again.
        App.marker(0);
        assertFalse(App.describe().contains("infowindow_text"));
        App.marker(0);
        assertEquals("金沙湾公寓", App.text("infowindow_text"));
    }

    @Test
    public void routePlanningOpensAnInstalledMapAppAndSaysWhenThereIsNone() {
        App.tap("route_plan_img");
        App.tap("百度地图");
        assertEquals("百度地图尚未安装", App.toast());
        // With no map app installed, only a toast appears and no intent is sent out.
        assertNull(App.external);
        install("com.baidu.BaiduMap");
        App.tap("route_plan_img");
        App.tap("百度地图");
        assertEquals("com.baidu.BaiduMap", App.external.getPackage());
        // The destination keeps the given coordinates unchanged in the route request, and driving
        // mode is asked for.
        assertEquals("baidumap://map/direction?origin=latlng:30.1564,121.2554|name:我的当前位置"
                + "&destination=30.1563,121.2567&mode=driving", App.external.getData().toString());
        // Tapping the name window also opens the route menu.
        App.tap("infowindow_text");
        App.tap("高德地图");
        assertEquals("高德地图尚未安装", App.toast());
        install("com.autonavi.minimap");
        App.tap("infowindow_text");
        App.tap("高德地图");
        assertEquals("com.autonavi.minimap", App.external.getPackage());
        // The latitude sent to 高德地图 is 30.1503, 0.006 below the 30.1563 that was passed in.
        assertEquals(30.1503, Double.parseDouble(App.external.getData().getQueryParameter("dlat")), 1e-9);
    }

    @Test
    public void leavingTheMapStopsTheLocationClient() {
        // The client is read from the screen's field, and it must already be started once the
        // screen is open.
        LocationClient client = ((MapToShowPositionActivity) App.top()).locationClient;
        assertTrue(client.isStarted());
        App.back();
        assertFalse(client.isStarted());
    }
}
