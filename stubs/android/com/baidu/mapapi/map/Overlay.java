/* Stand-in for the Baidu map SDK's Overlay: the common type of things added to a BaiduMap (here only Marker). */
package com.baidu.mapapi.map;

public abstract class Overlay {
    Overlay() {
    }
}
