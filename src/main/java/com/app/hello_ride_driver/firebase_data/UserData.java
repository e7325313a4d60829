package com.app.hello_ride_driver.firebase_data;

/**
 * This class is used for the ride request data fetched from Firebase (a /RideRequest child).
 */

public class UserData {

    /**
     * Every value is held as a String and is null until set. The field names are the keys of the
     * RideRequest child, and Gson uses them too when HomeFrag saves the request in Pref.
     */
    String customer_id;
    String module_type;
    String user_firstname;
    String user_lastname;
    String user_phone;
    String store_address;
    String destination_address;
    String current_location_latitiude;
    String current_location_longitude;
    String destination_location_latitude;
    String destination_location_longitude;
    String rate_per_mile;
    String total_amt;

    /**
     * Firebase and Gson need the public no-argument constructor.
     */
    public UserData() {
    }

    /**
     * The rider's id; HomeFrag matches it against the id that came with the push.
     */
    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    /**
     * Which module the request belongs to (K.moduleRide for a ride).
     */
    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public String getUser_firstname() {
        return user_firstname;
    }

    public void setUser_firstname(String user_firstname) {
        this.user_firstname = user_firstname;
    }

    public String getUser_lastname() {
        return user_lastname;
    }

    public void setUser_lastname(String user_lastname) {
        this.user_lastname = user_lastname;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    /**
     * The pickup address.
     */
    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    /**
     * The drop address.
     */
    public String getDestination_address() {
        return destination_address;
    }

    public void setDestination_address(String destination_address) {
        this.destination_address = destination_address;
    }

    /**
     * The pickup position. The misspelt name is the key the rider side writes.
     */
    public String getCurrent_location_latitiude() {
        return current_location_latitiude;
    }

    public void setCurrent_location_latitiude(String current_location_latitiude) {
        this.current_location_latitiude = current_location_latitiude;
    }

    public String getCurrent_location_longitude() {
        return current_location_longitude;
    }

    public void setCurrent_location_longitude(String current_location_longitude) {
        this.current_location_longitude = current_location_longitude;
    }

    /**
     * The drop position.
     */
    public String getDestination_location_latitude() {
        return destination_location_latitude;
    }

    public void setDestination_location_latitude(String destination_location_latitude) {
        this.destination_location_latitude = destination_location_latitude;
    }

    public String getDestination_location_longitude() {
        return destination_location_longitude;
    }

    public void setDestination_location_longitude(String destination_location_longitude) {
        this.destination_location_longitude = destination_location_longitude;
    }

    /**
     * Fare per mile, a number as text; the fare is ceil(miles x rate).
     */
    public String getRate_per_mile() {
        return rate_per_mile;
    }

    public void setRate_per_mile(String rate_per_mile) {
        this.rate_per_mile = rate_per_mile;
    }

    /**
     * Total as "<currency symbol> <amount>"; TripSummaryFrag keeps the symbol.
     */
    public String getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(String total_amt) {
        this.total_amt = total_amt;
    }
}
