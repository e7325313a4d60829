/*
 * Fetches one page of the driver's deposit records and passes the whole reply to a
 * ResponseListener. execute reads the driver id and token from Pref and the page number from
 * EarningFrag, then posts the request wrapped under "data". Non-empty replies go to parse, and
 * empty or failed ones go to doCallBack with -2. doCallBack runs on the UI thread and toasts the
 * server message on any failure.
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
import com.app.hello_ride_driver.ui.fragments.EarningFrag;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;
import com.app.hello_ride_driver.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverDepositApi {

	private Context context;
	private ResponseListener responseListener;

	public DriverDepositApi(Context context, ResponseListener responseListener) {
		this.context = context;
		this.responseListener = responseListener;

	}

	/**
	 * Returns null immediately; results come back only through responseListener.
	 */
	public Void execute() {
		JSONObject request = new JSONObject();
		JSONObject data = new JSONObject();

		try {

			request.put("app_type", Const.APP_TYPE);
			request.put("lang_type", Const.LANGUAGE_TYPE);
			request.put("driver_id", Pref.getStringValue(context, Const.PREF_DRIVER_ID, ""));
			request.put("token", Pref.getStringValue(context, Const.PREF_DRIVER_TOKEN, ""));
			request.put("limit", "");
			// The page number is a static field read at call time, so the caller sets
			// EarningFrag.noOfPageInDeposit before calling execute.
			request.put("page", EarningFrag.noOfPageInDeposit);

			data.put("data", request);
			// log the request without the session token
			JSONObject logRequest = new JSONObject(request.toString());
			logRequest.remove("token");
			Log.e("earningrequest", "" + logRequest);
			WebInterface.doPostRequest(Const.DRIVER_DEPOSIT, data.toString(), new DataResponseListener() {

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
	 * Unlike CompleteTrip, this hands the whole reply document to the listener, not just its data
	 * part. If the text is not JSON, the object stays null and status stays 0. If it parses but
	 * lacks a status, the document is still passed with status 0, which lands in FAIL.
	 */
	private void parse(String result) {
		int status = 0;
		String message = null;
		JSONObject jsonDoc = null;
		try {
			Log.e("depositrequest", result);
			jsonDoc = new JSONObject(result);
			status = jsonDoc.getInt(Const.STATUS);
			message = jsonDoc.getString(Const.MESSAGE);

		} catch (Exception e) {

		}
		doCallBack(status, message, jsonDoc);
	}

	/**
	 * Context must be an Activity, since the cast runs before the try. Code 2 toasts and logs out,
	 * and the code > 1 branch only sees 3 and above.
	 */
	private void doCallBack(final int code, final String msg, final JSONObject jsonObject) {

		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (code == 1) {
						responseListener.onResponseWithObj(Const.DRIVER_DEPOSIT, Const.API_RESULT.SUCCESS, jsonObject);
					} else if (code == 2) {
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
						AbaseActivity.logout(context, true);
					} else if (code > 1) {
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
						responseListener.onResponseWithObj(Const.DRIVER_DEPOSIT, Const.API_RESULT.FAIL, jsonObject);
					} else if (code <= 0) {
						// The empty-string prefix turns a null message into the text "null", and a
						// -2 from an empty reply shows an empty toast.
						Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
						responseListener.onResponseWithObj(Const.DRIVER_DEPOSIT, Const.API_RESULT.FAIL, jsonObject);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
				}
			}
		});
	}
}
