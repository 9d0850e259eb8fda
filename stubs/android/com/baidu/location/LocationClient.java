/*
 * Stand-in for the Baidu location SDK's LocationClient: on start() it reports one fix to every
 * registered listener on the main thread. The fix comes from the system property
 * "houseabacus.location" ("lat,lng,city"), by default "30.1564,121.2554,杭州市".
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    static final String LOCATION_PROPERTY = "houseabacus.location";
    static final String DEFAULT_LOCATION = "30.1564,121.2554,杭州市";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        // Only stored; nothing here reads it, so a scan span never brings repeated fixes as
        // Baidu's client does.
        this.option = option;
    }

    /** Starts the client; the fix is delivered unless stop() is called before it arrives. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        final BDLocation location = readLocation();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation readLocation() {
        String value = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = value.split(",", 3);
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(
                    LOCATION_PROPERTY + " must be \"lat,lng,city\", not \"" + value + "\"", e);
        }
        String city = parts.length > 2 ? parts[2].trim() : "";
        // Baidu's client gives a full street address here; this stub gives only the city, or
        // "lat,lng" when the city is empty.
        String address = city.isEmpty() ? latitude + "," + longitude : city;
        return new BDLocation(latitude, longitude, city, address);
    }
}
