// Stand-in for the map SDK's location wrapper (com.bratetix.amap.LocationManager): there is no
// location device here, so start and stop have nothing to switch.
package com.bratetix.amap;

import android.app.Application;

public class LocationManager {
    private static LocationManager instance;

    public static synchronized LocationManager getInstance(Application application) {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void start() {
    }

    public void stop() {
    }
}
