/*
 * Stand-in for the Baidu map SDK's BaiduMap: keeps the markers added, the current MapStatus, the
 * listeners and the shown InfoWindow (plain stand-in, no rendering). Status changes are reported
 * to the status-change listener on the main thread. getMarkers() and clickMarker(Marker) are
 * helpers for a test host.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final ViewGroup host;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private MapStatus status = new MapStatus(new LatLng(30.1564, 121.2554), 12f);
    private int mapType = MAP_TYPE_NORMAL;
    private volatile OnMarkerClickListener markerClickListener;
    private volatile OnMapClickListener mapClickListener;
    private volatile OnMapStatusChangeListener statusChangeListener;
    private InfoWindow shownInfoWindow;

    /** host is the map view; a shown InfoWindow's view is added to it. */
    BaiduMap(ViewGroup host) {
        this.host = host;
    }

    public void setMapType(int mapType) {
        // Stored but never read, so the map type changes nothing here, unlike Baidu's map, which
        // switches the drawn base map.
        this.mapType = mapType;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        // Nothing in this stub ever calls this listener, so the app's map-tap and POI-tap handling
        // never runs, unlike a tapped Baidu map.
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** Adds the overlay; for MarkerOptions the result is a Marker. */
    public Overlay addOverlay(OverlayOptions options) {
        return options.addTo(this);
    }

    synchronized void addMarker(Marker marker) {
        markers.add(marker);
    }

    synchronized void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    /** Removes every marker and the shown InfoWindow. */
    public void clear() {
        synchronized (this) {
            markers.clear();
        }
        hideInfoWindow();
    }

    /**
     * Sets the status now; the listener registered at this moment is then told (start, change,
     * finish) on the main thread.
     */
    public void setMapStatus(MapStatusUpdate update) {
        final MapStatus newStatus;
        synchronized (this) {
            status = update.applyTo(status);
            newStatus = status;
        }
        final OnMapStatusChangeListener listener = statusChangeListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapStatusChangeStart(newStatus);
                    listener.onMapStatusChange(newStatus);
                    listener.onMapStatusChangeFinish(newStatus);
                }
            });
        }
    }

    /** Shows the window's view over the map view, replacing any window already shown. */
    public void showInfoWindow(final InfoWindow infoWindow) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                removeShownInfoWindow();
                ViewParent parent = infoWindow.view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(infoWindow.view);
                }
                infoWindow.view.setTranslationY(infoWindow.yOffset);
                // The window is centred in the map view and infoWindow.position is ignored, unlike
                // Baidu's map, which places the window at that point.
                host.addView(infoWindow.view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                shownInfoWindow = infoWindow;
            }
        });
    }

    public void hideInfoWindow() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                removeShownInfoWindow();
            }
        });
    }

    private void removeShownInfoWindow() {
        if (shownInfoWindow != null) {
            host.removeView(shownInfoWindow.view);
            shownInfoWindow = null;
        }
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** Test helper: the markers now on the map, in the order they were added. */
    public synchronized List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /**
     * Test helper: taps the marker, calling the app's OnMarkerClickListener. Returns the
     * listener's answer, or false when the marker is not on this map or no listener is set.
     */
    public boolean clickMarker(Marker marker) {
        synchronized (this) {
            if (!markers.contains(marker)) {
                return false;
            }
        }
        OnMarkerClickListener listener = markerClickListener;
        return listener != null && listener.onMarkerClick(marker);
    }
}
