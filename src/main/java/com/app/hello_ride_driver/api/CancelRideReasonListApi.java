/*
 * Fetches the list of ride-cancellation reasons and stores their ids and texts in two static lists
 * kept in matching order. execute posts the language, app type and a reason type. parse refills
 * the lists on status "1" or toasts the server message otherwise. It then hands the outcome to
 * doCallBack, which reports SUCCESS or FAIL to the ResponseListener on the UI thread.
 */
package com.app.hello_ride_driver.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.app.hello_ride_driver.backend.WebInterface;
import com.app.hello_ride_driver.listener.DataResponseListener;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelRideReasonListApi {

    Context context;
    ResponseListener responseListener;
    private JSONObject request;
    private JSONObject data;
    /**
     * reasonid and reasondetails are parallel lists: index i in each belongs to the same reason.
     * Being static, they are shared by all instances and keep the last successful list until the
     * next "1" reply clears them.
     */
    public static ArrayList reasonid = new ArrayList();
    public static ArrayList reasondetails = new ArrayList();


    public CancelRideReasonListApi(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * Always returns null. A JSONException while building the body is logged and no callback
     * fires.
     */
    public Void execute() {
        request = new JSONObject();
        data = new JSONObject();

        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("app_type", Const.APP_TYPE);
            request.put("reason_type", "2");
            data.put("data", request);

            WebInterface.doPostRequest(Const.cancelReasonList, data.toString(),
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

    private void parse(String result) {
        String status=null, message=null;
        JSONObject jsonDoc = null;
        try {
            Utils.print("result", result);
            jsonDoc = new JSONObject(result);

            status = jsonDoc.getString(Const.STATUS);
            message = jsonDoc.getString(Const.MESSAGE);

            if (status.equalsIgnoreCase("1")) {
                // The lists are cleared only once status is "1", so a failed or non-"1" reply
                // leaves the previous list intact.
                reasonid.clear();
                reasondetails.clear();
                // The data value is read as a string and parsed again as an array. If an entry has
                // no reason_detail, its id has already been added, so reasonid ends one longer
                // than reasondetails and the loop stops at that entry.
                JSONArray json = new JSONArray(jsonDoc.getString(Const.DATA));
                for (int i = 0; i < json.length(); i++) {
                    String id = json.getJSONObject(i).getString("reason_id");
                    reasonid.add(id);
                    String detail = json.getJSONObject(i).getString("reason_detail");
                    reasondetails.add(detail);

                }
            } else {
                // A non-"1" status toasts the server's message and still reaches the listener as
                // FAIL below.
                Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // status stays null when the body doesn't parse, and the listener gets FAIL.
        doCallBack(status, message, jsonDoc);

    }

    /**
     * "1" reaches the listener as SUCCESS; any other code, including "-2" from failures, as FAIL.
     */
    private void doCallBack(final String code, final String msg, final JSONObject response) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                try {

                    if ("1".equalsIgnoreCase(code)) {
                        responseListener.onResponseWithObj(Const.cancelReasonList, Const.API_RESULT.SUCCESS, response);
                    } else {
                        responseListener.onResponseWithObj(Const.cancelReasonList, Const.API_RESULT.FAIL, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }


}
