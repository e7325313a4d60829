/*
 * Fetches one page of driver notifications by posting the stored driver id and token, plus the
 * page number read from NotificationFrag.currentpage. The whole parsed reply goes to the
 * listener's onResponseWithObj. execute sends the request, and parse pulls out the status and
 * message while keeping the parsed document. doCallBack then turns the status into SUCCESS, FAIL
 * or a forced logout on the UI thread. Network failures and empty replies bypass parse and arrive
 * as code -2 with a null object.
 */
package com.app.hello_ride_driver.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.app.hello_ride_driver.backend.WebInterface;
import com.app.hello_ride_driver.listener.DataResponseListener;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.ui.AbaseActivity;
import com.app.hello_ride_driver.ui.fragments.NotificationFrag;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;
import com.app.hello_ride_driver.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListApi {
    private ResponseListener responseListener;
    private Context context;

    public NotificationListApi(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * The page number is read from a static field at call time, so it must be set before execute
     * runs; the result is delivered later through the listener and never returned.
     */
    public Void execute(
    ) {
        JSONObject request = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("driver_id", Pref.getStringValue(context, Const.PREF_DRIVER_ID, ""));
            request.put("token", Pref.getStringValue(context, Const.PREF_DRIVER_TOKEN, ""));
            // Whatever value NotificationFrag.currentpage holds at this moment is the page
            // requested.
            request.put("page", NotificationFrag.currentpage);
            request.put("app_type", Const.APP_TYPE);
            data.put("data", request);
            WebInterface.doPostRequest(Const.driverNotificationList, data.toString(), new DataResponseListener() {
                @Override
                public void onFailure(String failReason, Exception e) {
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
    private void parse(String result) {
        int status = 0;
        String message = null;
        // The whole parsed document is passed on, not just a data object, so the listener reads
        // the list out of it itself.
        JSONObject jsonDoc = null;
        try {
            // A reply that is not JSON leaves jsonDoc null and status 0; a JSON reply without a
            // status field keeps the document but still reports status 0, so both end as FAIL.
            jsonDoc = new JSONObject(result);
            status = jsonDoc.getInt(Const.STATUS);
            message = jsonDoc.getString(Const.MESSAGE);

        } catch (Exception e) {
        }
        doCallBack(status, message, jsonDoc);
    }
    /**
     * Code 2 logs the driver out and does not notify the listener. Any other non-success code
     * reports FAIL with the same document; for example, a -2 from a network failure gives a short
     * toast and a null object.
     */
    private void doCallBack(final int code, final String msg, final JSONObject jsonObject) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (code == 1) {
                        responseListener.onResponseWithObj(Const.driverNotificationList, Const.API_RESULT.SUCCESS, jsonObject);
                    } else if (code == 2) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        AbaseActivity.logout(context, true);
                    } else if (code > 1) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        responseListener.onResponseWithObj(Const.driverNotificationList, Const.API_RESULT.FAIL, jsonObject);
                    } else if (code <= 0) {
                        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                        responseListener.onResponseWithObj(Const.driverNotificationList, Const.API_RESULT.FAIL, jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }
}
