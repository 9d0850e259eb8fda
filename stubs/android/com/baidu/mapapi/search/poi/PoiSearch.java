/*
 * Stand-in for the Baidu search SDK's PoiSearch: searches the small table in PoiData by keyword
 * and real distance, and delivers the result to the listener on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the places whose name or category contains the keyword and that lie within the
     * radius of the location, nearest first. Returns true once the result is on its way.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.keyword == null || option.location == null) {
            throw new IllegalArgumentException("a nearby search needs a keyword and a location");
        }
        final LatLng center = option.location;
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (String[] row : PoiData.ROWS) {
            String category = row[0];
            String name = row[1];
            // Matching is a plain substring test on the local rows' name and category, not the
            // server-side search that the Baidu SDK runs.
            if (!name.contains(option.keyword) && !category.contains(option.keyword)) {
                continue;
            }
            LatLng location = new LatLng(Double.parseDouble(row[3]), Double.parseDouble(row[4]));
            if (DistanceUtil.getDistance(center, location) > option.radius) {
                continue;
            }
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = row[2];
            info.location = location;
            found.add(info);
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(center, a.location),
                        DistanceUtil.getDistance(center, b.location));
            }
        });
        final PoiResult result = new PoiResult(found);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener current = listener;
                if (current != null) {
                    current.onGetPoiResult(result);
                }
            }
        });
        return true;
    }
}
