/* Stand-in for the Baidu map SDK's MapPoi: the type of a tapped base-map POI (plain stand-in, the base map has no POIs to tap). */
package com.baidu.mapapi.map;

public class MapPoi {
    MapPoi() {
    }
}
