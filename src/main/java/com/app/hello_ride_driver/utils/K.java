package com.app.hello_ride_driver.utils;

/**
 * Status codes shared with the backend and Firebase. Every value is a String, because the
 * Firebase fields and the api answers carry them as Strings and the code compares them with
 * equals/equalsIgnoreCase.
 */
public class K {

    // driver_status: what the online/offline toggle sends and writes (initFireBaseData writes "1")
    public static final String driverOnline = "1";
    public static final String driverOffline = "0";

    // available: the driver's availability (initFireBaseData writes "0")
    public static final String ststusFree = "0";
    public static final String ststusBooked = "1";
    public static final String statusPending = "2";

    // lastRunningStatusDriver / lastRunningStatusUser: where the current trip stands
    public static final String lastRunningStatusDriverFree = "0";
    public static final String lastRunningStatusDriverBookedButTripNotStart = "1";
    public static final String lastRunningStatusDriverBookedAndStartTrip = "2";
    public static final String lastRunningStatusDriverTripCompleted = "3";

    // isModule / module_type: which module the current request belongs to (initFireBaseData writes "0")
    public static final String moduleHome = "0";
    public static final String moduleRide = "1";
}
