/* Stand-in for the Baidu map SDK's Marker: a point on a BaiduMap with its icon and zIndex (plain stand-in, no rendering). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final BaiduMap map;
    private final LatLng position;
    final BitmapDescriptor icon;
    final int zIndex;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, int zIndex) {
        this.map = map;
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Takes the marker off its map; removing it twice does nothing. */
    public void remove() {
        map.removeMarker(this);
    }
}
