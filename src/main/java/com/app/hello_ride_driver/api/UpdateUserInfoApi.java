/*
 * Updates the driver's name, phone and profile image on the server, then copies the returned
 * profile into preferences and Firebase. execute builds the body from its arguments and stored
 * values and posts it through WebInterface. parse reads status, message and data, writes each data
 * field into preferences, and pushes four of them to Firebase before calling doCallBack.
 * doCallBack branches on the status on the UI thread and passes a full address as the tag. Because
 * the returned token replaces the stored one, later calls use the new token.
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

public class UpdateUserInfoApi {
    Context context;
    ResponseListener responseListener;

    public UpdateUserInfoApi(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }



    /**
     * Names and phone come from the caller. Token, id and image come from preferences and fall
     * back to empty strings when unset.
     */
    public Void execute(final String firstname, final String lastname, String phone) {
        try{
            JSONObject request = new JSONObject();

            request.put("lang_type",Const.LANGUAGE_TYPE);
            request.put("token", Pref.getStringValue(context, Const.PREF_DRIVER_TOKEN, ""));
            request.put("driver_id", Pref.getStringValue(context, Const.PREF_DRIVER_ID, ""));
            request.put("phone", phone);
            request.put("first_name",firstname);
            request.put("last_name",lastname);
            request.put("app_type",Const.APP_TYPE);

            // The stored image is sent only when PREF_DRIVER_PROFILE is non-empty. Otherwise an
            // empty profile_image is sent, even if PREF_DRIVER_IMAGE holds a value.
            if (Pref.getStringValue(context,Const.PREF_DRIVER_PROFILE,"").equals("")){
                request.put("profile_image","");
            }else {
                request.put("profile_image", Pref.getStringValue(context, Const.PREF_DRIVER_IMAGE, ""));
            }

            JSONObject data =new JSONObject();
            data.put("data",request);

            // Network failures and empty bodies become code -2 and skip parse, so no preferences
            // change.
            WebInterface.doPostRequest(Const.UPDATE_USER_INFO, data.toString(), new DataResponseListener() {
                @Override
                public void onFailure(String tag, Exception e) {
                    doCallBack(-2, "Temporary Server Down.Please Try Again Later.", null);
                }


                @Override
                public void onFailure(String fail) {
                    doCallBack(-2, "", null);
                }

                @Override
                public void onResponse(String s) {
                    if (s != null && !s.equals("")) {
                        parse(s);
                    } else
                        doCallBack(-2, "", null);
                }
            });
        } catch (JSONException e) {
            Utils.print(getClass()+" ::execute:: Exception :: ",e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * status starts at 0, so a body that is not JSON reports FAIL and writes nothing.
     */
    private void parse(String response) {
        int status = 0;
        String message = null;
        JSONObject dataObj = null;

        try {
            JSONObject jsonDoc = new JSONObject(response);
            status = jsonDoc.getInt(Const.STATUS);
            message = jsonDoc.getString(Const.MESSAGE);
            dataObj = jsonDoc.getJSONObject(Const.DATA);

            // These writes run whenever the reply has a data object, whatever its status.
            // optString gives an empty string for an absent key, so a missing field overwrites the
            // stored value with an empty one.
            Pref.setStringValue(context,Const.PREF_DRIVER_TOKEN,dataObj.optString("token"));
            Pref.setStringValue(context,Const.PREF_DRIVER_FIRST_NAME,dataObj.optString("driver_firstname"));
            Pref.setStringValue(context,Const.PREF_DRIVER_LAST_NAME,dataObj.optString("driver_lastname"));
            Pref.setStringValue(context,Const.PREF_DRIVER_EMAIL,dataObj.optString("driver_email"));
            Pref.setStringValue(context,Const.PREF_DRIVER_PHONE,dataObj.optString("driver_phone"));
            Pref.setStringValue(context,Const.PREF_DRIVER_PROFILE,dataObj.optString("driver_image"));

            // Logs the returned image value at error level on every successful read.
            Log.e("datafromapi",""+dataObj.optString("driver_image"));

            // Firebase receives values read back from the preferences just written, so both match.
            // Only first name, image, last name and phone are pushed, not email or token.
            AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.driver_firstname,Pref.getStringValue(context, Const.PREF_DRIVER_FIRST_NAME, ""));
            AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.driver_image,Pref.getStringValue(context, Const.PREF_DRIVER_PROFILE, ""));
            AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.driver_lastname,Pref.getStringValue(context, Const.PREF_DRIVER_LAST_NAME, ""));
            AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.driver_phone,Pref.getStringValue(context, Const.PREF_DRIVER_PHONE, ""));


        }catch (Exception e){}

        // When the data object is missing, the exception skips every preference and Firebase
        // update, but the callback still runs with the status and message already read.
        doCallBack(status, message, dataObj);
    }

    /**
     * context must be an Activity, because the cast happens outside the try. Status 1 gives
     * SUCCESS. Status 2 logs out without calling the listener. Above 2 shows a long toast and
     * FAIL. Zero and below show a short toast and FAIL.
     */
    private void doCallBack(final int code, final String msg, final JSONObject jsonObject) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (code == 1) {
                        // The tag is a fixed address prefix joined to Const.UPDATE_USER_INFO, not
                        // the constant alone, so a listener must compare against that full string.
                        responseListener.onResponseWithObj("http://app.mobility-api.example/version_1_2_2/Registration/"+Const.UPDATE_USER_INFO, Const.API_RESULT.SUCCESS, jsonObject);
                        Log.e("result",""+msg);

                    } else if (code == 2) {
                        // The progress indicator is dismissed before logging out here; the other
                        // branches do not dismiss it in this method.
                        Utils.dismissProgress();
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        AbaseActivity.logout(context, true);

                    } else if (code > 1) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        responseListener.onResponseWithObj("http://app.mobility-api.example/version_1_2_2/Registration/"+Const.UPDATE_USER_INFO, Const.API_RESULT.FAIL, jsonObject);

                    } else if (code <= 0) {
                        Toast.makeText(context, ""+msg, Toast.LENGTH_SHORT).show();
                        responseListener.onResponseWithObj("http://app.mobility-api.example/version_1_2_2/Registration/"+Const.UPDATE_USER_INFO, Const.API_RESULT.FAIL, jsonObject);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Utils.print(getClass()+" ::doCallBack:: Exception :: ",e);
                }
            }
        });
    }
}
