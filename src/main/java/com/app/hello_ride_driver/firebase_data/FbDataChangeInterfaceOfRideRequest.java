/*
 * One-method callback that hands a UserData object to its implementer.
 */
package com.app.hello_ride_driver.firebase_data;

public interface FbDataChangeInterfaceOfRideRequest {

    public void onUpdateFirebaseRequestData(UserData userData);
}
