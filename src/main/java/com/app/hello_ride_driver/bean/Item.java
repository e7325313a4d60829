/*
 * Serializable holder of string values, filled by one of two constructors and read through
 * matching getters. Every field starts as an empty string, so any field a constructor leaves unset
 * reads as "" rather than null.
 */
package com.app.hello_ride_driver.bean;

import java.io.Serializable;

public class Item implements Serializable {

    /**
     * week_data, slot_time, miles and status are set by neither constructor; they change only
     * through direct writes to these public fields.
     */
    public String week_data = "";
    public String date = "";
    public String price = "";
    public String module_type = "";
    public String mile = "";
    public String status_driver = "";
    public String slot_name = "";
    public String slot_time = "";
    public String miles = "";
    public String status = "";


    public Item(String slot_name, String date,
                String price, String module_type) {
        this.slot_name = slot_name;
        this.date = date;
        this.price = price;
        this.module_type = module_type;
    }

    public Item(String slot_name, String date,
                String price, String module_type, String mile, String status_driver) {
        this.slot_name = slot_name;
        this.date = date;
        this.price = price;
        this.module_type = module_type;
        this.mile = mile;
        this.status_driver = status_driver;
    }

    /**
     * getmiles reads miles while getmile reads mile; they are two separate fields.
     */
    public String getmiles() {
        return miles;
    }

    public String getslot_time() {
        return slot_time;
    }

    public String getslot_name() {
        return slot_name;
    }


    public String getweek_data() {
        return week_data;
    }

    public String getstatus() {
        return status;
    }


    public String getdate() {
        return date;
    }

    public String getprice() {
        return price;
    }

    public String getmile() {
        return mile;
    }

    public String getmodule_type() {
        return module_type;
    }

    public String getstatus_driver() {
        return status_driver;
    }


}
