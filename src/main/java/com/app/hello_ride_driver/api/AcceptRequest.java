/*
 * Sends the driver's acceptance of a ride request to the server and reports the outcome to a
 * ResponseListener on the UI thread. execute wraps the stored driver id and token and the request
 * id under "data" and posts them through WebInterface. A network failure or an empty body goes
 * straight to doCallBack with -2, and any other reply goes through parse. parse reads status,
 * message and data, and doCallBack turns the status into SUCCESS, FAIL or a forced logout.
 */
package com.app.hello_ride_driver.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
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

public class AcceptRequest {

    private Context context;
    private ResponseListener responseListener;
    /**
     * Static, so it is shared by all instances and overwritten by each parsed reply. A reply that
     * fails before the message key is read leaves the previous call's text in place.
     */
    public static String message = null;

    public AcceptRequest(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * The outcome arrives only through the listener callbacks, and the return value is always
     * null. If building the body throws JSONException, the exception is logged and no callback
     * fires.
     */
    public Void execute(String requestID) {
        JSONObject request = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("driver_id", Pref.getStringValue(context, Const.PREF_DRIVER_ID, ""));
            request.put("token", Pref.getStringValue(context, Const.PREF_DRIVER_TOKEN, ""));
            request.put("req_id", requestID);
            request.put("app_type", Const.APP_TYPE);

            data.put("data", request);

            Log.e("puted_data", data.toString());

            WebInterface.doPostRequest(Const.ACCEPT_REQUEST, data.toString(), new DataResponseListener() {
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
     * Status starts at 0, so a body that isn't JSON or has no status ends as FAIL. Fields are read
     * in order, so a reply missing only data still passes on its status and message, with a null
     * object.
     */
    private void parse(String result) {
        int status = 0;
        JSONObject dataObj = null;
        try {
            JSONObject jsonDoc = new JSONObject(result);
            status = jsonDoc.getInt(Const.STATUS);
            message = jsonDoc.getString(Const.MESSAGE);
            dataObj = jsonDoc.getJSONObject(Const.DATA);


            Log.e("puted_data_msg", "message from api" + message);

        } catch (Exception e) {
            Log.e("puted_data_msg_catch", String.valueOf(message));

        }
        doCallBack(status, message, dataObj);
    }

    /**
     * Example: status 2 toasts the message and logs out without calling the listener, status 3
     * toasts and sends FAIL, and 0 or -2 send FAIL with no toast. The context must be an Activity,
     * and the cast runs outside the try.
     */
    private void doCallBack(final int code, final String msg, final JSONObject jsonObject) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                try {

                    if (code == 1) {
                        responseListener.onResponseWithObj(Const.ACCEPT_REQUEST, Const.API_RESULT.SUCCESS, jsonObject);
                    } else if (code == 2) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        AbaseActivity.logout(context, true);
                    } else if (code > 1) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        responseListener.onResponseWithObj(Const.ACCEPT_REQUEST, Const.API_RESULT.FAIL, jsonObject);
                    } else if (code <= 0) {
                        responseListener.onResponseWithObj(Const.ACCEPT_REQUEST, Const.API_RESULT.FAIL, jsonObject);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }


}
