/*
 * Shared numeric settings: a default speed limit, seconds per hour, km and miles indexes into
 * UNIT_MULTIPLIERS that convert metres, and text sizes.
 */
package com.app.hello_ride_driver.GpsPackage;

public interface Constants {
    public static final int DEFAULT_SPEED_LIMIT = 80;
    public static final int HOUR_MULTIPLIER = 3600;
    public static final int INDEX_KM = 0;
    public static final int INDEX_MILES = 1;
    public static final int TEXT_SIZE_LARGE = 80;
    public static final int TEXT_SIZE_SMALL = 15;
    public static final double[] UNIT_MULTIPLIERS = {0.001d, 6.21371192E-4d};
}
