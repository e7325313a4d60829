/*
 * Plain data object of driver fields, all held as String, with getter and setter pairs, and passed
 * whole to FireBaseDataChangeInterface.onUpdateDriverDataFirebase. It declares no constructor, so
 * it has only the implicit no-argument one, every field starts null, and values are filled through
 * setters. Each field name equals one of the key strings in FirebaseKey; FirebaseKey also holds
 * close, status and driver_type, which have no field here.
 */
package com.app.hello_ride_driver.firebase_data;

/**
 * This class is used for Driver Data Fetch from Firebase.
 */

public class DriverDataFirebase {

    /**
     * The fields are package-private, so code outside firebase_data reaches them only through the
     * accessors.
     */
    String authentication_id;
    String available;
    String car_type;
    String driver_email;
    String driver_firstname;
    String driver_id;
    String driver_image;
    String driver_lastname;
    String driver_licence_number;
    String driver_phone;
    String driver_status;
    /**
     * The accessors keep these exact spellings (getIsModule, getIslogin), so the property names
     * stay equal to the FirebaseKey strings.
     */
    String isModule;
    String islogin;
    String lastRunningStatusDriver;
    String lastRunningStatusUser;
    /**
     * Coordinates are stored as text. Numeric use needs a parse, and Double.parseDouble throws on
     * a null or non-numeric value.
     */
    String latitude;
    String longitude;
    String requestID;
    String rotation;
    String token;
    String vehicle_model;
    String vehicle_number;
    String vehicle_color;
    /**
     * last_latitude and last_longitude are separate from latitude and longitude; setting one pair
     * leaves the other unchanged.
     */
    String last_latitude;
    String last_longitude;

    public String getVehicle_color() {
        return vehicle_color;
    }

    public void setVehicle_color(String vehicle_color) {
        this.vehicle_color = vehicle_color;
    }

    public String getLast_latitude() {
        return last_latitude;
    }

    public void setLast_latitude(String last_latitude) {
        this.last_latitude = last_latitude;
    }

    public String getLast_longitude() {
        return last_longitude;
    }

    public void setLast_longitude(String last_longitude) {
        this.last_longitude = last_longitude;
    }

    /**
     * Declared between the methods, but it is an ordinary field like the rest and stays null until
     * setRide_miles runs.
     */
    String ride_miles;

    public String getRide_miles() {
        return ride_miles;
    }

    public void setRide_miles(String ride_miles) {
        this.ride_miles = ride_miles;
    }

    /**
     * The accessors do no checking: setters store whatever is passed, including null, and getters
     * return it as stored.
     */
    public String getAuthentication_id() {
        return authentication_id;
    }

    public void setAuthentication_id(String authentication_id) {
        this.authentication_id = authentication_id;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getDriver_email() {
        return driver_email;
    }

    public void setDriver_email(String driver_email) {
        this.driver_email = driver_email;
    }

    public String getDriver_firstname() {
        return driver_firstname;
    }

    public void setDriver_firstname(String driver_firstname) {
        this.driver_firstname = driver_firstname;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getDriver_image() {
        return driver_image;
    }

    public void setDriver_image(String driver_image) {
        this.driver_image = driver_image;
    }

    public String getDriver_lastname() {
        return driver_lastname;
    }

    public void setDriver_lastname(String driver_lastname) {
        this.driver_lastname = driver_lastname;
    }

    public String getDriver_licence_number() {
        return driver_licence_number;
    }

    public void setDriver_licence_number(String driver_licence_number) {
        this.driver_licence_number = driver_licence_number;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    /**
     * driver_status and available are independent fields, and nothing here keeps them consistent.
     */
    public String getDriver_status() {
        return driver_status;
    }

    public void setDriver_status(String driver_status) {
        this.driver_status = driver_status;
    }

    public String getIsModule() {
        return isModule;
    }

    public void setIsModule(String isModule) {
        this.isModule = isModule;
    }

    public String getIslogin() {
        return islogin;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }

    /**
     * The driver-side and user-side running statuses are stored separately, each with its own
     * setter.
     */
    public String getLastRunningStatusDriver() {
        return lastRunningStatusDriver;
    }

    public void setLastRunningStatusDriver(String lastRunningStatusDriver) {
        this.lastRunningStatusDriver = lastRunningStatusDriver;
    }

    public String getLastRunningStatusUser() {
        return lastRunningStatusUser;
    }

    public void setLastRunningStatusUser(String lastRunningStatusUser) {
        this.lastRunningStatusUser = lastRunningStatusUser;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * requestID is a String like every other field, so compare it with equals, not ==.
     */
    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    /**
     * rotation is also text, so any angle arithmetic needs a parse first.
     */
    public String getRotation() {
        return rotation;
    }

    public void setRotation(String rotation) {
        this.rotation = rotation;
    }

    /**
     * token is only stored and returned; this class neither reads it nor sends it anywhere.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }

    public void setVehicle_model(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

    /**
     * The class defines no equals or hashCode, so two objects with equal fields are still unequal
     * under equals.
     */
    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }
}
