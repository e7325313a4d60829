/*
 * Serializable holder of pickup details. Its four constructors each fill a different subset of the
 * string fields, and any field left untouched stays an empty string. The getters return the fields
 * as stored, and only txtpickup_list1 also has a setter.
 */
package com.app.hello_ride_driver.bean;

import android.util.Log;

import java.io.Serializable;

public class PickupLaundry implements Serializable {

    public String user_name = "";
    public String user_address = "";
    public String user_mile = "";
    public String laundry_name = "";
    public String laundry_address = "";
    public String pickup_status = "";
    public String slot_name = "";
    public String slot_time = "";
    /**
     * cancelorder and cancel_order are separate fields. The nine-argument constructor fills
     * cancelorder, which getcancelordert reads. The six-argument constructor fills cancel_order,
     * which getcancel_order reads.
     */
    public String cancelorder = "";
    public String cancel_order = "";
    public String txtpickup_list1 = "";

    /**
     * This form leaves user_address, laundry_address, slot_time and cancelorder empty.
     */
    public PickupLaundry(String slot_name, String user_name
            , String laundry_name, String pickup_status, String user_mile, String cancel_order) {
        this.slot_name = slot_name;
        this.user_name = user_name;
        this.laundry_name = laundry_name;
        this.pickup_status = pickup_status;
        this.user_mile = user_mile;
        this.cancel_order = cancel_order;
    }

    /**
     * Logs the value at error level under the tag "helloloop" on every construction. A null value
     * is logged as the text null because of the "" + prefix.
     */
    public PickupLaundry(String txtpickup_list) {
        txtpickup_list1 = txtpickup_list;
        Log.e("helloloop", "" + txtpickup_list1);
    }

    /**
     * getTxtpickup_list and gettxtpickup_list return the same field.
     */
    public String getTxtpickup_list() {
        return txtpickup_list1;
    }

    public String getcancel_order() {
        return cancel_order;
    }

    public void setTxtpickup_list(String txtpickup_list) {
        this.txtpickup_list1 = txtpickup_list;
    }

    public String gettxtpickup_list() {
        return txtpickup_list1;
    }

    public String getcancelordert() {
        return cancelorder;
    }

    /**
     * Takes slot_time before slot_name, the reverse of the nine-argument constructor, so check the
     * argument order for each constructor.
     */
    public PickupLaundry(String slot_time, String slot_name) {
        this.slot_time = slot_time;
        this.slot_name = slot_name;
    }

    public String getslot_time() {
        return slot_time;
    }

    public String getslot_name() {
        return slot_name;
    }

    public PickupLaundry(String slot_name, String slot_time, String user_name,
                         String user_address, String user_mile, String laundry_name,
                         String laundry_address, String pickup_status,
                         String cancelorder) {
        this.slot_time = slot_time;
        this.slot_name = slot_name;
        this.user_name = user_name;
        this.user_address = user_address;
        this.user_mile = user_mile;
        this.laundry_name = laundry_name;
        this.laundry_address = laundry_address;
        this.pickup_status = pickup_status;
        this.cancelorder = cancelorder;
    }

    public String getuser_name() {
        return user_name;
    }

    public String getuser_address() {
        return user_address;
    }

    public String getuser_mile() {
        return user_mile;
    }

    public String getlaundry_name() {
        return laundry_name;
    }

    public String getlaundry_address() {
        return laundry_address;
    }

    public String getpickup_status() {
        return pickup_status;
    }


}
