/*
 * Sends the start-trip call with the stored driver id and token and reports the reply to a
 * ResponseListener. execute posts the body through WebInterface, and parse reads status, message
 * and data before doCallBack branches on the status on the UI thread. The message is kept in a
 * static field shared by all instances, so it outlives each call and is visible to other code.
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

public class StartTrip {

    private Context context;
    /**
     * Shared by every instance. parse overwrites it on each reply that contains a message, and
     * otherwise it keeps whatever the last reply set.
     */
    public static String message = null;
    private ResponseListener responseListener;

    public StartTrip(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * Returns null at once. The outcome comes only through the listener, and nothing is sent if
     * building the JSON throws.
     */
    public Void execute() {
        JSONObject request = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("driver_id", Pref.getStringValue(context, Const.PREF_DRIVER_ID, ""));
            request.put("token", Pref.getStringValue(context, Const.PREF_DRIVER_TOKEN, ""));
            request.put("app_type",Const.APP_TYPE);

            data.put("data", request);

            WebInterface.doPostRequest(Const.START_TRIP, data.toString(), new DataResponseListener() {
                @Override
                public void onFailure(final String tag, Exception e) {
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
     * message here is the static field, not a local. If a reply lacks a message or is not JSON,
     * the earlier reply's text stays and is passed on. For example, a later non-JSON body reports
     * status 0 with the previous message in its toast.
     */
    private void parse(String response) {
        int status = 0;
        JSONObject dataObj = null;

        try {
            JSONObject jsonDoc = new JSONObject(response);
            status = jsonDoc.getInt(Const.STATUS);
            message = jsonDoc.getString(Const.MESSAGE);
            dataObj = jsonDoc.getJSONObject(Const.DATA);

        }catch (Exception e){}

        doCallBack(status, message, dataObj);
    }

    /**
     * The cast needs an Activity context. Status 1 gives SUCCESS. Status 2 shows the message and
     * logs out with no listener call. Above 2 gives a long toast and FAIL. Zero and below give a
     * short toast and FAIL.
     */
    private void doCallBack(final int code, final String msg, final JSONObject jsonObject) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (code == 1) {
                        responseListener.onResponseWithObj(Const.START_TRIP, Const.API_RESULT.SUCCESS, jsonObject);

                    } else if (code == 2) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        AbaseActivity.logout(context, true);

                    } else if (code > 1) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        responseListener.onResponseWithObj(Const.START_TRIP, Const.API_RESULT.FAIL, jsonObject);

                    } else if (code <= 0) {
                        Toast.makeText(context, ""+msg, Toast.LENGTH_SHORT).show();
                        responseListener.onResponseWithObj(Const.START_TRIP, Const.API_RESULT.FAIL, jsonObject);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Utils.print(getClass()+" ::doCallBack:: Exception :: ",e);
                }
            }
        });
    }
}
