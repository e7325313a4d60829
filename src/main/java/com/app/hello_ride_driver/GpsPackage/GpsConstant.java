/*
 * Static holders for a last location and a GPSManager, plus a check of whether the GPS provider is
 * enabled.
 */
package com.app.hello_ride_driver.GpsPackage;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GpsConstant {
    public static Location location = null;
    public static GPSManager gpsManager = null;

    public static boolean isGpsEnable(Context myContext) {
        boolean isGpsEnabled = false;
        // Any failure, such as a missing service, leaves the result false.
        try {
            LocationManager lm = (LocationManager) myContext.getSystemService(Context.LOCATION_SERVICE);
            isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }
        return isGpsEnabled;
    }
}
