/* Stand-in for the Baidu map SDK's MarkerOptions: position, icon and zIndex of a marker to add. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private int zIndex;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay addTo(BaiduMap map) {
        if (position == null) {
            throw new IllegalStateException("a marker needs a position");
        }
        if (icon == null) {
            throw new IllegalStateException("a marker needs an icon");
        }
        Marker marker = new Marker(map, position, icon, zIndex);
        map.addMarker(marker);
        return marker;
    }
}
