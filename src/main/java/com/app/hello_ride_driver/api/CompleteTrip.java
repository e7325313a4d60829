/*
 * Reports a finished trip to the server and hands the outcome to a ResponseListener. execute posts
 * the handover id under a "data" key, along with the driver id, token and total miles from Pref.
 * Non-empty replies go through parse, while empty replies and network failures go to doCallBack as
 * -2. doCallBack then maps the status to SUCCESS, FAIL or a forced logout on the UI thread.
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

public class CompleteTrip {

	private Context context;
	private ResponseListener responseListener;
	/**
	 * Static, so all instances share it, and it keeps the last parsed server message until another
	 * parse replaces it.
	 */
	public static String message = null;
	String totalmile;

	public CompleteTrip(Context context, ResponseListener responseListener) {
		this.context = context;
		this.responseListener = responseListener;

	}

	/**
	 * Returns null at once; the result arrives later through responseListener, and nothing is
	 * posted if building the JSON throws.
	 */
	public Void execute(String handOverID) {
		JSONObject request = new JSONObject();
		JSONObject data = new JSONObject();

		try {
			request.put("lang_type", Const.LANGUAGE_TYPE);
			request.put("driver_id", Pref.getStringValue(context, Const.PREF_DRIVER_ID, ""));
			request.put("token", Pref.getStringValue(context, Const.PREF_DRIVER_TOKEN, ""));
			request.put("handover_id", handOverID);
			// Miles are read from preferences at call time, so they must be saved before execute
			// runs.
			request.put("miles", "" + Pref.getStringValue(context, Const.PREF_TOTAL_MILE, ""));
			request.put("app_type", Const.APP_TYPE);
			data.put("data", request);
			// log the request without the session token
			JSONObject logRequest = new JSONObject(request.toString());
			logRequest.remove("token");
			Log.e("COMPLETE", logRequest.toString());
			WebInterface.doPostRequest(Const.COMPLETE_TRIP, data.toString(), new DataResponseListener() {

				@Override
				public void onResponse(final String result) {

					if (result != null && !result.equals("")) {
						parse(result);
					} else {
						doCallBack(-2, "", null);
					}
				}

				@Override
				public void onFailure(String fail) {
					doCallBack(-2, "", null);
				}

				@Override
				public void onFailure(String tag, Exception exception) {
					// A timeout, like any other network error, gets -2, a plain FAIL.
					doCallBack(-2, "Temporary Server Down.Please Try Again Later.", null);
				}
			});

		} catch (JSONException e) {
			Utils.print(getClass() + " ::execute:: Exception :: ", e);
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads status, message and the data object in that order inside one try, so a failure keeps
	 * whatever was read before it: a reply with status 1 but no data object still reports SUCCESS,
	 * with a null object.
	 */
	private void parse(String result) {
		int status = 0;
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
	 * The Activity cast runs outside the try, so the constructor must be given an Activity.
	 * Because 2 is tested first, the code > 1 branch only sees 3 and above: status 3 gives FAIL
	 * with the data object, and -2 gives FAIL with null.
	 */
	private void doCallBack(final int code, final String msg, final JSONObject jsonObject) {

		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (code == 1) {

						responseListener.onResponseWithObj(Const.COMPLETE_TRIP, Const.API_RESULT.SUCCESS, jsonObject);

					} else if (code == 2) {

						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
						AbaseActivity.logout(context, true);

					} else if (code > 1) {
						responseListener.onResponseWithObj(Const.COMPLETE_TRIP, Const.API_RESULT.FAIL, jsonObject);
					} else if (code <= 0) {
						responseListener.onResponseWithObj(Const.COMPLETE_TRIP, Const.API_RESULT.FAIL, jsonObject);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
				}
			}
		});
	}
}
