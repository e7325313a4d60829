/*
 * Logs a driver in by posting the credentials along with fixed device and locale constants to the
 * login action. When the reply has status 1, it copies the returned driver profile into Pref
 * storage and pushes part of it to Firebase through AbaseActivity. execute builds and sends the
 * request, and the DataResponseListener sends transport failures straight to doCallBack with code
 * -2 and passes non-empty bodies to parse. parse ends in doCallBack, which moves to the UI thread
 * and turns the status into a listener result, a toast or a forced logout. The context must be an
 * Activity, because doCallBack casts it to one.
 */
package com.app.hello_ride_driver.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.app.hello_ride_driver.backend.WebInterface;
import com.app.hello_ride_driver.firebase_data.FirebaseKey;
import com.app.hello_ride_driver.listener.DataResponseListener;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.ui.AbaseActivity;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;
import com.app.hello_ride_driver.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {
    /**
     * Used for Pref reads and writes, and cast to Activity in doCallBack to reach the UI thread.
     */
    private Context context;
    private ResponseListener responseListener;
public static String tmpfortoken;
    public LoginApi(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }
    /**
     * Returns null at once; the outcome arrives later through responseListener under
     * Const.LOGIN_ACTION. The password hash is written to Pref before the request is sent, so it
     * is stored whatever the server answers.
     */
    public Void execute(String email, String password, String firebaseNotificationToken) {
        Pref.setStringValue(context, Const.PREF_DRIVER_PASSWORD, Utils.passwordHash(password));
        JSONObject request = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            request.put("driver_email",email);
            request.put("driver_password",password);
            request.put("device_token",firebaseNotificationToken);
            request.put("device_type", Const.DEVICE_TYPE);
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("app_type", Const.APP_TYPE);
            request.put("country_code", Const.COUNTRY_CODE);
            request.put("latitude",Const.ORIGINE_LAT);
            request.put("longitude", Const.ORIGINE_LONG);
            request.put("device_id",Const.DEVICE_ID);
            // The server expects every field wrapped in an outer object under the key data.
            data.put("data", request);
            WebInterface.doPostRequest(Const.LOGIN_ACTION, data.toString(), new DataResponseListener() {
                @Override
                public void onFailure(String failReason, Exception e) {
                    // This failure path, the other one and an empty body all report code -2, which
                    // doCallBack treats as FAIL with a short toast; only this path supplies a
                    // message.
                    doCallBack(-2, "Temporary Server Down.Please Try Again Later.");
                }

                @Override
                public void onFailure(String fail) {
                    doCallBack(-2, "");
                }

                @Override
                public void onResponse(String result) {
                    if (result != null && !result.equals("")) {
                        parse(result);
                    } else {
                        doCallBack(-2, "");
                    }
                }
            });
        } catch (JSONException e) {
            // A JSONException here means nothing was sent and no callback ever fires, so the
            // listener never hears back.
            Utils.print(getClass() + " ::execute:: Exception :: ", e);
            e.printStackTrace();
        }
        return null;
    }
    private void parse(String result) {
        // status starts at 0 so that a body that cannot be parsed, or one without a status field,
        // falls into doCallBack's code <= 0 branch and is reported as FAIL.
        int status = 0;
        String message = null;
        try {
            JSONObject jsonDoc = new JSONObject(result);
            status = jsonDoc.getInt(Const.STATUS);
            message = jsonDoc.getString(Const.MESSAGE);
            // Only status 1 carries a profile; any other status goes straight to the callback with
            // the server's message.
            if (status == 1) {
                JSONObject jsonObjectData = jsonDoc.getJSONObject(Const.DATA);
                // optString returns an empty string for a missing key, so an absent profile field
                // overwrites the earlier stored value with an empty string instead of throwing.
                Pref.setStringValue(context, Const.PREF_DRIVER_ID, jsonObjectData.optString("driver_id"));
                Pref.setStringValue(context, Const.PREF_DRIVER_TOKEN, jsonObjectData.optString("token"));
                Pref.setStringValue(context, Const.PREF_DRIVER_EMAIL, jsonObjectData.optString("driver_email"));
                Pref.setStringValue(context, Const.PREF_DRIVER_PHONE, jsonObjectData.optString("driver_phone"));
                Pref.setStringValue(context, Const.PREF_DRIVER_PROFILE, jsonObjectData.optString("driver_image"));
                Pref.setStringValue(context, Const.PREF_DEVICE_TOKEN, jsonObjectData.optString("device_token"));
                Pref.setStringValue(context, Const.PREF_DRIVER_FIRST_NAME, jsonObjectData.optString("driver_firstname"));
                Pref.setStringValue(context, Const.PREF_DRIVER_LAST_NAME, jsonObjectData.optString("driver_lastname"));
                Pref.setStringValue(context, Const.PREF_DRIVER_EMAIL_VERIFY, jsonObjectData.optString("emailverify"));
                Pref.setStringValue(context, Const.PREF_DRIVER_ADDRESS, jsonObjectData.optString("driver_address"));
                Pref.setStringValue(context, Const.PREF_DRIVER_VEHICLE_MODEL, jsonObjectData.optString("vehicle_model"));
                Pref.setStringValue(context, Const.PREF_DRIVER_VEHICLE_NUMBER, jsonObjectData.optString("vehicle_number"));
                Pref.setStringValue(context, Const.PREF_DRIVER_LICENCE_NUMBER, jsonObjectData.optString("driver_licence_number"));
                Pref.setStringValue(context, Const.PREF_BANK_HOLDER_NAME, jsonObjectData.optString("bank_holder_name"));
                Pref.setStringValue(context, Const.PREF_BANK_IFSC_CODE, jsonObjectData.optString("ifsc_code"));
                Pref.setStringValue(context, Const.PREF_BANK_ACCOUNT_NUMBER, jsonObjectData.optString("bank_account_number"));
                Pref.setStringValue(context, Const.PREF_DRIVER_AVAILABLE, jsonObjectData.optString("available"));
                Pref.setStringValue(context, Const.PREF_DRIVER_STATUS, jsonObjectData.optString("driver_status"));
                Pref.setStringValue(context, Const.PREF_VEHICLE_TYPE, jsonObjectData.optString("vehicle_type"));
                Pref.setStringValue(context, Const.PREF_COMPANY_DRIVER, jsonObjectData.optString("company_driver"));
                Pref.setStringValue(context, Const.PREF_DRIVER_TYPE, jsonObjectData.optString("driver_type"));
                Pref.setStringValue(context, Const.PREF_VEHICLE_COLOR, jsonObjectData.optString("vehicle_color"));
                // Keeps a second copy of the token that was just written under PREF_DRIVER_TOKEN.
                Pref.setStringValue(context, Const.PREF_TMP_DRIVER_TOKEN,""+ Pref.getStringValue(context, Const.PREF_DRIVER_TOKEN,""));
                Log.e("firebasedata", "driver_id_Loginapi " + Pref.getStringValue(context, Const.PREF_DRIVER_ID,""));
                // These eleven Firebase updates read their values back from Pref, so they must run
                // after the writes above; the bank, address, availability and status fields are
                // stored locally but not mirrored.
                AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.token, Pref.getStringValue(context, Const.PREF_DRIVER_TOKEN,""));
                AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.driver_email,Pref.getStringValue(context, Const.PREF_DRIVER_EMAIL,""));
                AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.driver_firstname,Pref.getStringValue(context, Const.PREF_DRIVER_FIRST_NAME,""));
                AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.driver_image,Pref.getStringValue(context, Const.PREF_DRIVER_PROFILE,""));
                AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.driver_lastname,Pref.getStringValue(context, Const.PREF_DRIVER_LAST_NAME,""));
                AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.driver_licence_number,Pref.getStringValue(context, Const.PREF_DRIVER_LICENCE_NUMBER,""));
                AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.driver_phone,Pref.getStringValue(context, Const.PREF_DRIVER_PHONE,""));
                AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.driver_type,Pref.getStringValue(context, Const.PREF_DRIVER_TYPE,""));
                AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.vehicle_color,Pref.getStringValue(context, Const.PREF_VEHICLE_COLOR,""));
                AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.vehicle_model,Pref.getStringValue(context, Const.PREF_DRIVER_VEHICLE_MODEL,""));
                AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.vehicle_number,Pref.getStringValue(context, Const.PREF_DRIVER_VEHICLE_NUMBER,""));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Reached whether or not parsing succeeded, so each non-empty response produces one
        // callback.
        doCallBack(status, message);
    }
    /**
     * Runs on the UI thread and dispatches on code. 1 reports SUCCESS with the code as payload. 2
     * shows the message and logs the driver out without calling the listener. 3 and above show a
     * long toast and report FAIL. 0 and below, including the -2 used for transport errors, show a
     * short toast and report FAIL. For example, a server status of 5 fails the first two tests,
     * matches code > 1 and yields FAIL with a long toast.
     */
    private void doCallBack(final int code, final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (code == 1) {
                        responseListener.onResponse(Const.LOGIN_ACTION, Const.API_RESULT.SUCCESS, code);
                    } else if (code == 2) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        AbaseActivity.logout(context,true);
                    } else if (code > 1) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        responseListener.onResponse(Const.LOGIN_ACTION, Const.API_RESULT.FAIL, code);
                    } else if (code <= 0) {
                        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                        responseListener.onResponse(Const.LOGIN_ACTION, Const.API_RESULT.FAIL, code);
                    }
                } catch (Exception e) {
                    // Errors thrown by the listener, the toast or the logout are caught and logged
                    // here, so they do not escape the UI-thread Runnable.
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }
}
