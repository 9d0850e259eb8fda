/* Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon, kept as a resource id or as a snapshot of a view. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptor {
    final int resourceId;
    final View view;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, View view, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.view = view;
        this.bitmap = bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
