package com.app.hello_ride_driver.GpsPackage;

import android.location.Location;

/**
 * Interface for making gps callback
 */

public interface GPSCallback {
    /**
     * Called with each fix from whichever provider GPSManager registered; the location is passed
     * on unchanged.
     */
    void onGPSUpdate(Location location);
}
