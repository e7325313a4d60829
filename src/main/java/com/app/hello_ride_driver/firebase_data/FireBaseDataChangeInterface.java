/*
 * One-method callback that hands a DriverDataFirebase object to its implementer.
 */
package com.app.hello_ride_driver.firebase_data;

public interface FireBaseDataChangeInterface {

    public void onUpdateDriverDataFirebase(DriverDataFirebase dataFirebase);
}
