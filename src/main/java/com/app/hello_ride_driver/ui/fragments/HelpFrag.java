/*
 * Fills the help screen with a support toll-free number and email fetched from the server.
 * onCreateView hides the host toolbar icon, sets the title, binds the fields and calls help().
 * help() posts a JSON request on a background thread and moves the results to the UI thread. A
 * status of 2 shows the message and logs the driver out; a status of 1 fills both fields from the
 * first two entries of the returned settings.
 */
package com.app.hello_ride_driver.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.ui.AbaseActivity;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpFrag extends Fragment {

    @BindView(R.id.txttollfree)
    TextView txttollfree;
    @BindView(R.id.txtemail)
    TextView txtemail;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        ((HomeActivityForDriver) getActivity()).laundryTopIcon.setVisibility(View.GONE);
        Utils.applyFontFace(getActivity(), view);
        // Binding happens before help() is called, so the fields exist when the reply sets them.
        ButterKnife.bind(this, view);
        ((HomeActivityForDriver) getActivity()).tvToolBarTitle.setText("Help");

        help();
        return view;
    }

    public void help() {
        // When offline, no request is made and no progress is shown, so the fields keep their
        // layout text.
        if (Utils.isOnline(getActivity())) {
            Utils.showProgress(getActivity());
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Const.BASE_URL + Const.DRIVER_HELP);
            try {
                JSONObject request = new JSONObject();
                request.put("lang_type", Const.LANGUAGE_TYPE);
                request.put("app_type", Const.APP_TYPE);
                JSONObject data = new JSONObject();
                // The server receives the language and app type wrapped under a "data" key.
                data.put("data", request);


                httpPost.setEntity(new StringEntity(data.toString()));
                // The request runs on its own thread because Android forbids network calls on the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    @SuppressLint("NewApi")
                    public void run() {
                        try {
                            HttpResponse response = httpClient.execute(httpPost);
                            String server_response = EntityUtils.toString(response.getEntity());
                            Log.e("Help :", server_response);
                            JSONObject jsonDoc = new JSONObject(server_response);
                            // A missing status or message key throws a JSONException, which is
                            // caught below.
                            int status = jsonDoc.getInt(Const.STATUS);
                            final String message = jsonDoc.getString(Const.MESSAGE);
                            // A screen left before the reply has no activity left to show it in.
                            final Activity activity = HelpFrag.this.getActivity();
                            if (activity == null) {
                                return;
                            }
                            // Status 2 shows the server's message, then logs the driver out on the
                            // UI thread.
                            if(status==2) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                        AbaseActivity.logout(activity, true);
                                    }
                                });
                            }
                            // "data" holds a JSON array inside a string. The toll-free entry is
                            // taken by position 0 and the email by position 1; any other status
                            // shows nothing.
                            if (status == 1) {
                                String settingsJson = jsonDoc.getString(Const.DATA);

                                JSONArray settings = new JSONArray(settingsJson);
                                JSONObject tollFreeSetting = settings.getJSONObject(0);
                                JSONObject emailSetting = settings.getJSONObject(1);
                                // Never reassigned, so the UI Runnable below can capture it.
                                String tollFreeNumber = tollFreeSetting.getString("setting_value");
                                final String setting_value = emailSetting.getString("setting_value");
                                Log.e("no", tollFreeNumber);
                                Log.e("noemail", setting_value);
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        txtemail.setText(setting_value);
                                        txttollfree.setText(tollFreeNumber);
                                        Utils.dismissProgress();
                                    }
                                });

                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Whatever the outcome, the progress goes; dismissProgress may run on
                            // any thread.
                            Utils.dismissProgress();
                        }
                    }
                }).start();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


}
