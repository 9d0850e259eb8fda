/* Stand-in for the Baidu map SDK's TextureMapView: a plain FrameLayout holding one BaiduMap (plain stand-in, no rendering). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** There are no zoom controls to show or hide. */
    public void showZoomControls(boolean show) {
    }

    /** Lifecycle calls have no engine to forward to. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** There is no engine to release. */
    public void onDestroy() {
    }
}
