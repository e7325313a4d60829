package com.app.hello_ride_driver.map;

import android.location.Location;

/**
 * Straight-line distance between two positions given as text, the way Firebase and the ride
 * request hold them. A value that is not a number throws NumberFormatException (a null one,
 * NullPointerException).
 */
public class GetDistance {

    public static double getDistancemeters(String lat1, String lng1, String lat2, String lng2) {
        float[] results = new float[1];
        Location.distanceBetween(Double.parseDouble(lat1), Double.parseDouble(lng1),
                Double.parseDouble(lat2), Double.parseDouble(lng2), results);
        return results[0];
    }

    public static double getDistanceKm(String lat1, String lng1, String lat2, String lng2) {
        return getDistancemeters(lat1, lng1, lat2, lng2) / 1000;
    }
}
