/*
 * Posts the driver's id and token, with country code, device id and coordinates, under the request
 * name "CheckVersion" and reports the reply to a ResponseListener on the UI thread. The same
 * literal serves as the listener tag. Network failures and empty bodies go straight to doCallBack
 * with -2, and other replies go through parse. doCallBack turns the status into SUCCESS, FAIL with
 * a toast, FAIL with no toast, or a logout.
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

public class CheckUpdateVersionApi {

    private Context context;
    private ResponseListener responseListener;

    public CheckUpdateVersionApi(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;

    }

    /**
     * Country code, device id and coordinates come from static Const fields, so they hold whatever
     * was stored there before this call. Returns null always. A JSONException while building the
     * body is logged and no callback fires.
     */
    public Void execute() {
        JSONObject request = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("driver_id", Pref.getStringValue(context, Const.PREF_DRIVER_ID, ""));
            request.put("token", Pref.getStringValue(context, Const.PREF_DRIVER_TOKEN, ""));
            request.put("app_type", Const.APP_TYPE);
            request.put("country_code", Const.COUNTRY_CODE);
            request.put("device_id", Const.DEVICE_ID);
            request.put("latitude", Const.ORIGINE_LAT);
            request.put("longitude", Const.ORIGINE_LONG);
            data.put("data", request);
            Log.e("datalatestversion", "" + data);
            WebInterface.doPostRequest("CheckVersion", data.toString(), new DataResponseListener() {

                @Override
                public void onFailure(String tag, Exception error) {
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
     * Status starts at 0, so an unparsable reply is reported as FAIL. A reply with status and
     * message but no data object keeps its status and passes on a null object.
     */
    private void parse(String result) {
        int status = 0;
        String message = null;
        JSONObject jsonObjectData = null;
        try {
            Utils.print("result", result);
            JSONObject jsonDoc = new JSONObject(result);
            status = jsonDoc.getInt(Const.STATUS);
            message = jsonDoc.getString(Const.MESSAGE);
            jsonObjectData = jsonDoc.getJSONObject(Const.DATA);

            Log.e("dayess", "" + result);


        } catch (Exception e) {
            e.printStackTrace();
        }
        doCallBack(status, message, jsonObjectData);
    }


    /**
     * Example: 1 gives SUCCESS, 2 toasts and logs out without a listener call, and 3 toasts and
     * gives FAIL. 0 and -2 give FAIL with no toast, so the -2 text from execute does not appear.
     * The Activity cast is outside the try.
     */
    private void doCallBack(final int code, final String msg, final JSONObject jsonObject) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (code == 1) {
                        responseListener.onResponseWithObj("CheckVersion", Const.API_RESULT.SUCCESS, jsonObject);
                    } else if (code == 2) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        AbaseActivity.logout(context, true);
                    } else if (code > 1) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        responseListener.onResponseWithObj("CheckVersion", Const.API_RESULT.FAIL, jsonObject);
                    } else if (code <= 0) {
                        responseListener.onResponseWithObj("CheckVersion", Const.API_RESULT.FAIL, jsonObject);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }


}
