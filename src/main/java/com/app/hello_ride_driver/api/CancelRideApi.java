/*
 * Cancels the driver's current ride on the server and, on success, resets the driver's local and
 * Firebase state and returns to the driver home screen. execute posts the meter reading and cancel
 * reason with the stored driver id, token and current ride request id. parse handles a reply on
 * its own: it stores the returned driver profile in Pref, mirrors the id and token into static
 * Const fields and posts the UI work to the main thread. Only the network-failure and empty-body
 * paths call doCallBack, so the ResponseListener only receives FAIL.
 */
package com.app.hello_ride_driver.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.backend.WebInterface;
import com.app.hello_ride_driver.firebase_data.FirebaseKey;
import com.app.hello_ride_driver.listener.DataResponseListener;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.ui.AbaseActivity;
import com.app.hello_ride_driver.ui.fragments.HomeFrag;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.K;
import com.app.hello_ride_driver.utils.Pref;
import com.app.hello_ride_driver.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelRideApi {
    Context context;
    ResponseListener responseListener;
    /**
     * Both objects are rebuilt on each execute call, so a reused instance keeps only the latest
     * body.
     */
    private JSONObject request;
    private JSONObject data;


    public CancelRideApi(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * Results come through the DataResponseListener callbacks, and the return value is always
     * null. A JSONException while building the body is logged and nothing else happens.
     */
    public Void execute(String meter, String cancelReason) {
        request = new JSONObject();
        data = new JSONObject();

        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("app_type", Const.APP_TYPE);
            request.put("meter", meter);
            request.put("cancel_by", "2");
            request.put("driver_id", Pref.getStringValue(context, Const.PREF_DRIVER_ID, ""));
            request.put("token", Pref.getStringValue(context, Const.PREF_DRIVER_TOKEN, ""));
            // The ride to cancel comes from preferences rather than a parameter, so the stored
            // request id must be set before this call.
            request.put("req_id", Pref.getStringValue(context, Const.rideRequestId, ""));
            request.put("cancel_reason", cancelReason);
            data.put("data", request);

            WebInterface.doPostRequest(Const.cancelRide, data.toString(),
                    new DataResponseListener() {

                        @Override
                        public void onFailure(String tag, Exception error) {
                            doCallBack("-2", "Temporary Server Down.Please Try Again Later.", null);
                        }

                        @Override
                        public void onFailure(String fail) {
                            doCallBack("-2", "", null);
                        }

                        @Override
                        public void onResponse(String result) {
                            if (result != null && !result.equals("")) {
                                parse(result);
                            } else {
                                doCallBack("-2", "", null);
                            }
                        }
                    });

        } catch (JSONException e) {
            Utils.print(getClass() + " ::execute:: Exception :: ", e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Status starts as an empty string, so a reply that isn't JSON or has no status matches
     * neither branch below and shows nothing. Status is assigned before data is read, so a "1"
     * reply with no data object still runs the success UI after the catch, with no profile values
     * stored.
     */
    private void parse(String result) {
        String status = "";
        try {

            Utils.print("result", result);
            JSONObject jsonDoc = new JSONObject(result);
            status = jsonDoc.getString(Const.STATUS);
            // The value is discarded. A missing message key still throws here and skips the
            // profile update.
            jsonDoc.getString(Const.MESSAGE);

            if (status.equalsIgnoreCase("1")) {
                HomeFrag.starttripornot = false;
                JSONObject jsonObjectData = jsonDoc.getJSONObject(Const.DATA);
                Pref.setStringValue(context, Const.PREF_DRIVER_ID, jsonObjectData.optString("driver_id"));
                Pref.setStringValue(context, Const.PREF_DRIVER_TOKEN, jsonObjectData.optString("token"));
                Pref.setStringValue(context, Const.PREF_DRIVER_EMAIL, jsonObjectData.optString("driver_email"));
                Pref.setStringValue(context, Const.PREF_DRIVER_PHONE, jsonObjectData.optString("driver_phone"));
                Pref.setStringValue(context, Const.PREF_DRIVER_PROFILE, jsonObjectData.optString("driver_image"));
                Pref.setStringValue(context, Const.PREF_DRIVER_FIRST_NAME, jsonObjectData.optString("driver_firstname"));
                Pref.setStringValue(context, Const.PREF_DRIVER_LAST_NAME, jsonObjectData.optString("driver_lastname"));
                Pref.setStringValue(context, Const.PREF_CANCEL_PENALTY, jsonObjectData.optString("cancel_penalty"));
                Pref.setStringValue(context, Const.PREF_CANCEL_PENALTY_LABEL, jsonObjectData.optString("cancel_penalty_label"));
                // Reads back the value just stored, with the response value only as the fallback,
                // so the static Const copy matches Pref.
                Const.PREF_DRIVER_ID1=Pref.getStringValue(context,Const.PREF_DRIVER_ID,jsonObjectData.optString("driver_id"));
                Const.PREF_DRIVER_TOKEN1=Pref.getStringValue(context,Const.PREF_DRIVER_TOKEN,jsonObjectData.optString("token"));
                Log.e("datest", "" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("datest", "err" + e);

        }

        if (status.equalsIgnoreCase("1")) {
            HomeFrag.starttripornot = false;
            // Posting to the main looper runs the toast, the Firebase updates and the activity
            // start on the main thread, whichever thread delivered the response.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(context, R.string.riderequestdeletesuccessfully, Toast.LENGTH_SHORT).show();
                    try {

                        // The driver is marked free and back on the home module, both running
                        // statuses are set to free, and the Firebase request is removed before the
                        // home screen opens. An exception in any step is logged and skips the
                        // remaining steps, navigation included.
                        AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.available, K.ststusFree);
                        AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.isModule, K.moduleHome);
                        AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.lastRunningStatusDriver, K.lastRunningStatusDriverFree);
                        AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.lastRunningStatusUser, K.lastRunningStatusDriverFree);
                        AbaseActivity.removeFirebaseRequest(context);
                        Intent intent = new Intent(context, HomeActivityForDriver.class);
                        // NEW_TASK lets startActivity run from a context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        Log.e("datest", "" + e);

                    }
                }
            });
        } else if (status.equalsIgnoreCase("0")) {

            // Status "0" only shows the already-deleted message, and local state and the screen
            // stay as they are.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(context, R.string.riderequestallreadydelete, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Code "1" maps to SUCCESS and every other code to FAIL. The context must be an Activity, and
     * the cast happens outside the try.
     */
    private void doCallBack(final String code, final String msg, final JSONObject response) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                try {

                    if (code.equalsIgnoreCase("1")) {
                        responseListener.onResponseWithObj(Const.cancelRide, Const.API_RESULT.SUCCESS, response);
                    } else {

                        responseListener.onResponseWithObj(Const.cancelRide, Const.API_RESULT.FAIL, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }


}
