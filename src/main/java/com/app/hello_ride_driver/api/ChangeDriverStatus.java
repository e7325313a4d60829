/*
 * Sends a new driver status to the server with the stored driver id and token and reports the
 * reply to a ResponseListener on the UI thread. execute builds the body under "data" and posts it.
 * Failures and empty bodies go straight to doCallBack with -2, while other replies go through
 * parse, which pulls out status, message and data. doCallBack then reports SUCCESS or FAIL through
 * the listener's onResponse, or logs the driver out.
 */
package com.app.hello_ride_driver.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.app.hello_ride_driver.backend.WebInterface;
import com.app.hello_ride_driver.listener.DataResponseListener;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.ui.AbaseActivity;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;
import com.app.hello_ride_driver.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDriverStatus {

    private Context context;
    private ResponseListener responseListener;

    public ChangeDriverStatus(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * The return value is always null. A JSONException while building the body is logged and no
     * callback fires.
     */
    public Void execute(String driverStatus) {
        JSONObject request = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("driver_id", Pref.getStringValue(context, Const.PREF_DRIVER_ID, ""));
            request.put("token", Pref.getStringValue(context, Const.PREF_DRIVER_TOKEN, ""));
            request.put("driver_status", driverStatus);
            request.put("app_type", Const.APP_TYPE);

            data.put("data", request);

            WebInterface.doPostRequest(Const.DRIVER_STATUS, data.toString(), new DataResponseListener() {
                @Override
                public void onFailure(String tag, Exception error) {
                    // A timeout, like any other network error, gets -2, a plain FAIL.
                    doCallBack(-2, "Temporary Server Down.Please Try Again Later.", null);
                }

                @Override
                public void onFailure(String fail) {
                    doCallBack(-2, "", null);
                }

                @Override
                public void onResponse(String result) {
                    if (result != null && !result.equals("")) {
                        parse(result);
                    } else {
                        doCallBack(-2, "", null);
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
     * Every parse error is swallowed: status stays 0 and the listener gets FAIL. Fields are read
     * in order, so a reply with a valid status but no data object keeps its status and passes on a
     * null object.
     */
    private void parse(String result) {
        int status = 0;
        String message = null;
        JSONObject dataObj = null;
        try {
            JSONObject jsonDoc = new JSONObject(result);
            status = jsonDoc.getInt(Const.STATUS);
            message = jsonDoc.getString(Const.MESSAGE);
            dataObj = jsonDoc.getJSONObject(Const.DATA);
        } catch (Exception e) {
        }
        doCallBack(status, message, dataObj);
    }

    /**
     * Only status 2 shows the message, as a toast before logout, and it skips the listener. Any
     * other status above 1, and every status at or below 0, gives FAIL with no toast: for example,
     * 3 and -2 both yield FAIL. The Activity cast sits outside the try.
     */
    private void doCallBack(final int code, final String msg, final JSONObject jsonObject) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                try {

                    if (code == 1) {
                        responseListener.onResponse(Const.DRIVER_STATUS, Const.API_RESULT.SUCCESS, jsonObject);
                    } else if (code == 2) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        AbaseActivity.logout(context, true);
                    } else if (code > 1) {

                        responseListener.onResponse(Const.DRIVER_STATUS, Const.API_RESULT.FAIL, jsonObject);
                    } else if (code <= 0) {
                        responseListener.onResponse(Const.DRIVER_STATUS, Const.API_RESULT.FAIL, jsonObject);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }


}
