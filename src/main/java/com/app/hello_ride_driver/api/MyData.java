/*
 * Holds five string values, with a getter and a setter for each and no logic or validation.
 */
package com.app.hello_ride_driver.api;

public class MyData {
    /**
     * These fields are package-private and stay null until their setter is called.
     */
    String sender_image,msg,handover_id,handover_detail, product_name;

    public String getSender_image() {
        return sender_image;
    }

    public void setSender_image(String sender_image) {
        this.sender_image = sender_image;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getHandover_id() {
        return handover_id;
    }

    public void setHandover_id(String handover_id) {
        this.handover_id = handover_id;
    }

    public String getHandover_detail() {
        return handover_detail;
    }

    public void setHandover_detail(String handover_detail) {
        this.handover_detail = handover_detail;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }



}
