/*
 * Asks the server to start a password reset for an email address and reports only the numeric
 * status to a ResponseListener. execute sends the email, language and app type under a "data" key,
 * with no driver id or token. Non-empty replies go through parse, and empty replies and failures
 * go to doCallBack with -2. doCallBack runs on the UI thread and passes the status code itself,
 * not a JSON object, through onResponse.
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
import com.app.hello_ride_driver.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordApi {

	Context context;
	ResponseListener responseListener;
	/**
	 * Reassigned by each execute call, so one instance holds only the latest request.
	 */
	private JSONObject request, data;

	public ForgotPasswordApi(Context context, ResponseListener responseListener) {
		this.context = context;
		this.responseListener = responseListener;

	}

	/**
	 * Returns null; the outcome is delivered later through responseListener.onResponse.
	 */
	public Void execute(String email) {
		request = new JSONObject();
		data = new JSONObject();

		try {
			request.put("driver_email", email);
			request.put("lang_type", Const.LANGUAGE_TYPE);
			request.put("app_type", Const.APP_TYPE);
			data.put("data", request);

			Log.e("forgotpasswordrequest", "" + request);
			WebInterface.doPostRequest(Const.FORGOT_PASSWORD_ACTION, data.toString(), new DataResponseListener() {

				@Override
				public void onResponse(final String result) {

					if (result != null && !result.equals("")) {
						parse(result);
					} else {
						doCallBack(-2, "");
					}
				}

				@Override
				public void onFailure(String fail) {
					doCallBack(-2, "");
				}

				@Override
				public void onFailure(String tag, Exception exception) {
					// A timeout, like any other network error, gets -2, a plain FAIL.
					doCallBack(-2, "Temporary Server Down.Please Try Again Later.");
				}
			});

		} catch (JSONException e) {
			Utils.print(getClass() + " ::execute:: Exception :: ", e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Errors are printed rather than rethrown, so doCallBack runs once for each reply that reaches
	 * parse.
	 */
	private void parse(String result) {
		JSONObject jsonDoc;
		int status = 0;
		String message = null;
		try {
			Utils.print("result", result);
			jsonDoc = new JSONObject(result);
			// If parsing fails, status stays 0 and the failure branch runs with a null message.
			status = jsonDoc.getInt(Const.STATUS);
			message = jsonDoc.getString(Const.MESSAGE);
			Log.e("forgotpasswordresponse", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		doCallBack(status, message);
	}

	/**
	 * Status 2 toasts and logs out. Codes of 3 and above report FAIL with no toast, while 0 and
	 * below toast the message first, so a -2 after a network error shows the server-down text.
	 */
	private void doCallBack(final int code, final String msg) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				try {

					if (code == 1) { // success

						// The listener receives the raw code, which is always 1 in this branch.
						responseListener.onResponse(Const.FORGOT_PASSWORD_ACTION, Const.API_RESULT.SUCCESS, code);

					} else if (code == 2) {

						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
						AbaseActivity.logout(context, true);
					} else if (code > 1) {
						responseListener.onResponse(Const.FORGOT_PASSWORD_ACTION, Const.API_RESULT.FAIL, code);
					} else if (code <= 0) {// failure

						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
						responseListener.onResponse(Const.FORGOT_PASSWORD_ACTION, Const.API_RESULT.FAIL, code);

					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
				}
			}
		});
	}

}
