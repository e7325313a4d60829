/*
 * Shared key strings for driver data, each equal to its own field name, so code can name a key by
 * constant instead of typing the text. MyGcmListenerService, for example, passes available to
 * AbaseActivity.updateDriverDataOnFirebase. The fields are static but not final, so a value
 * assigned at runtime would change that key for every reader in the process.
 */
package com.app.hello_ride_driver.firebase_data;

public class FirebaseKey {

    public static String authentication_id = "authentication_id";
    public static String available = "available";
    public static String car_type = "car_type";
    public static String driver_email = "driver_email";
    public static String driver_firstname = "driver_firstname";
    /**
     * close, status and driver_type have no matching field in DriverDataFirebase; every other key
     * here has one.
     */
    public static String close = "close";
    public static String driver_id = "driver_id";
    public static String status = "status";
    public static String driver_image = "driver_image";
    public static String driver_lastname = "driver_lastname";
    public static String driver_licence_number = "driver_licence_number";
    public static String driver_phone = "driver_phone";
    public static String driver_status = "driver_status";
    public static String isModule = "isModule";
    public static String islogin = "islogin";
    public static String lastRunningStatusDriver = "lastRunningStatusDriver";
    public static String lastRunningStatusUser = "lastRunningStatusUser";
    public static String latitude = "latitude";
    public static String longitude = "longitude";
    public static String requestID = "requestID";
    public static String rotation = "rotation";
    public static String token = "token";
    public static String vehicle_model = "vehicle_model";
    public static String vehicle_number = "vehicle_number";
    public static String driver_type = "driver_type";
    public static String vehicle_color = "vehicle_color";
    public static String last_latitude = "last_latitude";
    public static String last_longitude = "last_longitude";
    /**
     * Matches DriverDataFirebase.ride_miles.
     */
    public static String ride_miles = "ride_miles";

}
