/*
 * Opens MapHouseDetails for one building's coordinates and checks the panel of nearby places.
 * Banks come from the map's POI search, while hubs and subway stations come from the server and
 * depend on the cityId stored in SPUtils. Each category adds one row per place to ll_list and a
 * marker per place to the map, and rl_close clears the rows and zooms the map back out.
 */
package com.alvatix.houseabacus.home.house;

import android.content.Intent;
import android.widget.LinearLayout;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.utils.SPUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MapHouseDetailsTest {

    @Before
    public void setUp() throws Exception {
        App.fresh();
    }

    private static MapHouseDetails open() {
        // building 13 of the seed
        return App.start(MapHouseDetails.class, new Intent().putExtra("latitude", "30.1563")
                .putExtra("longtitude", "121.2567").putExtra("house_name", "金沙湾公寓"));
    }

    /**
     * Counts the place rows currently in the panel.
     */
    private static int rows(MapHouseDetails screen) {
        return ((LinearLayout) screen.findViewById(R.id.ll_list)).getChildCount();
    }

    @Test
    public void nearbyPlacesComeFromThePoiSearchAndHubsAndSubwayFromTheServer() {
        MapHouseDetails screen = open();
        assertEquals("金沙湾公寓", App.text("tv_title"));
        assertEquals(1, App.map().getMarkers().size());
        App.tap("rl_bank");
        assertEquals("银行共3家", App.text("tv_count_number"));
        assertEquals(3, rows(screen));
        // The map now holds 4 markers: the building's own marker plus the 3 banks.
        assertEquals(4, App.map().getMarkers().size());
        App.tap("中国工商银行(新城支行)");
        // Tapping a place row shows that place's name in the text view.
        assertEquals("中国工商银行(新城支行)", App.text("text"));
        App.tap("rl_close");
        assertEquals(0, rows(screen));
        App.tap("rl_hub");
        assertEquals("枢纽共2个站点", App.text("tv_count_number"));
        App.tap("rl_close");
        App.tap("rl_subway");
        assertEquals("地铁共3个站点", App.text("tv_count_number"));
        assertEquals(3, rows(screen));
        // Tapping marker 1 shows that station's name in the same text view.
        App.marker(1);
        assertEquals("青年路地铁站", App.text("text"));
    }

    @Test
    public void hubsAreThoseOfTheStoredCity() {
        // The cityId must be stored before the screen opens, so that the station requests use it.
        // This city has one subway station and no hubs.
        SPUtils.put(RuntimeEnvironment.getApplication(), "cityId", "3502");
        MapHouseDetails screen = open();
        App.tap("rl_subway");
        assertEquals("地铁共1个站点", App.text("tv_count_number"));
        assertEquals("天一广场地铁站", App.text("tv_station"));
        App.tap("rl_close");
        App.tap("rl_hub");
        assertEquals("枢纽共0个站点", App.text("tv_count_number"));
        assertEquals(0, rows(screen));
    }

    @Test
    public void closingThePanelZoomsTheMapBackOut() {
        open();
        final float[] zoom = new float[1];
        // Only the finished map status is recorded, so zoom holds the zoom level after each move.
        App.map().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus status) {
            }

            public void onMapStatusChange(MapStatus status) {
            }

            public void onMapStatusChangeFinish(MapStatus status) {
                zoom[0] = status.zoom;
            }
        });
        App.tap("rl_bank");
        App.tap("中国工商银行(新城支行)");
        // Tapping a place zooms to 19, and closing the panel returns to 13.
        assertEquals(19, zoom[0], 0);
        App.tap("rl_close");
        assertEquals(13, zoom[0], 0);
    }
}
