/*
 * Posts a driver's review of a ride request to the server and reports the outcome on the UI
 * thread. execute builds the request body and posts it through WebInterface. The response listener
 * either passes the body to parse or reports code -2. Every route ends in doCallBack, which turns
 * the status code into a listener call, a toast or a logout. The context must be an Activity,
 * because doCallBack casts it to reach runOnUiThread.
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

/**
 * This class is for User Review
 */

public class UserReview {

    private Context context;

    private ResponseListener responseListener;


    public UserReview(Context context,
                      ResponseListener responseListener) {

        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * Always returns null; the outcome arrives only through responseListener. If building the body
     * throws a JSONException, it is only logged and no callback fires at all.
     */
    public Void execute(String requestID,String point) {

        JSONObject request = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            // Missing preferences fall back to empty strings, so the request is still sent when no
            // driver id or token is stored.
            request.put("driver_id", Pref.getStringValue(context, Const.PREF_DRIVER_ID, ""));
            request.put("token", Pref.getStringValue(context, Const.PREF_DRIVER_TOKEN, ""));
            request.put("req_id", requestID);
            request.put("point", point);
            request.put("app_type", Const.APP_TYPE);
            // The fields are nested, so the posted body has the shape {"data": {lang_type,
            // driver_id, ...}}, not the fields at top level.
            data.put("data", request);

            WebInterface.doPostRequest(Const.USER_REVIEW_REQUEST,
                    data.toString(),
                    new DataResponseListener() {

                        @Override
                        public void onFailure(String fail) {
                            // Sends -2 with an empty message, which reaches the code <= 0 branch:
                            // a short empty toast, then FAIL.
                            doCallBack(-2, "", null);
                        }

                        @Override
                        public void onFailure(String tag, Exception e) {
                            // A timeout, like any other network error, gets -2, a plain FAIL.
                            doCallBack(-2, "Temporary Server Down.Please Try Again Later.", null);
                        }

                        @Override
                        public void onResponse(String response) {

                            // A null or empty body is handled like a network failure, with code
                            // -2.
                            if (response != null && !response.equals("")) {
                                parse(response);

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
     * The reads run in order and the first one that throws stops the rest, with the exception
     * swallowed. Earlier values survive: a body with status 1 and a message but no data object
     * still reports SUCCESS with null data. Unparseable text leaves status 0, which is a FAIL.
     */
    private void parse(String response) {

        int status = 0;
        String message = null;
        JSONObject data = null;

        try {
            JSONObject object = new JSONObject(response);
            status = object.getInt(Const.STATUS);
            message = object.getString(Const.MESSAGE);
            data = object.getJSONObject(Const.DATA);

        } catch (Exception e) {

        }

        doCallBack(status, message, data);
    }

    /**
     * Branch order matters: 1 is success, 2 is caught before the general code > 1 case, and
     * anything at or below 0 is a failure.
     */
    private void doCallBack(final int code, final String msg, final JSONObject jsonObject) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    if (code == 1) {
                        // Success
                        responseListener.onResponseWithObj(Const.USER_REVIEW_REQUEST, Const.API_RESULT.SUCCESS, jsonObject);

                    } else if (code == 2) {
                        // Fail
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        // Status 2 logs the driver out instead of notifying responseListener, so
                        // the caller gets no callback.
                        AbaseActivity.logout(context, true);

                    } else if (code > 1) {
                        // Show Error Message and take action accordingly
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        responseListener.onResponseWithObj(Const.USER_REVIEW_REQUEST, Const.API_RESULT.FAIL, jsonObject);

                    } else if (code <= 0) {
                        // Fail
                        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                        // Status 0 from a failed parse lands here with a null msg, which the "" +
                        // concatenation shows as the text null.
                        responseListener.onResponseWithObj(Const.USER_REVIEW_REQUEST, Const.API_RESULT.FAIL, jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }
}
