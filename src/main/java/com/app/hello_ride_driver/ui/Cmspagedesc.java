/*
 * Shows a content page, named by the "cmsname" intent extra, that is fetched from the server.
 * onCreate styles the status bar, applies the app font, finds the views and calls forcmsapi.
 * forcmsapi posts {"data":{"page":name}} to the CMS endpoint on a background thread, then sets the
 * title and the markup-free description on the UI thread. An I/O or JSON failure goes to
 * showFailure, which hides the progress dialog and shows a message.
 */
package com.app.hello_ride_driver.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hello_ride_driver.R;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Cmspagedesc extends AppCompatActivity {
	String cmsname;
	TextView forcmstext,setting;
	ImageView ib_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cmspagedesc);
		
		// for transparent activity for lolipop devices...

				Window w = getWindow();
				w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					w.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.statusbarcolor));
				}
		
		// implementing font policy ...
				LinearLayout content = findViewById(R.id.content);
				Utils.applyFontFace(getApplicationContext(), content.getRootView());
		        forcmstext = findViewById(R.id.forcmstext);
                setting= findViewById(R.id.setting);
		ib_back =findViewById(R.id.ib_back);
		// Throws if the intent has no extras. A missing key gives null, which is sent as the text
		// "null".
		cmsname=getIntent().getExtras().getString("cmsname");
		forcmsapi();
				
	}


	//================
	// CMS PAGE API...
	//================
	public void forcmsapi()
	{
		// When offline, nothing is fetched.
		if (Utils.isOnline(Cmspagedesc.this)) {
			// show the progress dialog
			Utils.showProgress(Cmspagedesc.this);
			// prepare link to call api
			final HttpClient httpClient=new DefaultHttpClient();
			// The client and request are built on the calling thread but executed on the worker
			// thread below.
			HttpPost httpPost=new HttpPost(Const.BASE_URL + Const.API_FOR_CMS_PAGE);
			try {
				JSONObject pageData = new JSONObject();
				pageData.put("page", "" + cmsname);
				JSONObject requestBody = new JSONObject();
				requestBody.put("data", pageData);
				// StringEntity(String) encodes with ISO-8859-1; its UnsupportedEncodingException
				// is caught below.
				StringEntity entity = new StringEntity(requestBody.toString());
				httpPost.setEntity(entity);

				// execute the link in thread
				new Thread(new Runnable() {
					@SuppressLint("NewApi")
					public void run() {

	                  	try {
							// Runs off the main thread because Android rejects network calls on
							// the UI thread.
							HttpResponse response = httpClient.execute(httpPost);
							String server_response = EntityUtils.toString(response.getEntity());
							Log.e("Http Card :",server_response);
							final JSONObject responseJson = new JSONObject(server_response);
							// Both keys must be present. A missing one throws JSONException, which
							// shows the failure below.
							final String page_title = responseJson.getString("page_title");
						    final String page_description = responseJson.getString("page_description");
							Log.e("click",""+page_description+" ------------ "+page_title);
							Log.e("click",""+page_title);
							// RUN IN UI THREAD

							Cmspagedesc.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Views are left alone once the activity is finishing, but the
									// dialog is still dismissed.
									if (!Cmspagedesc.this.isFinishing()) {
										// fromHtml followed by toString strips the markup and
										// keeps only plain text.
										forcmstext.setText(Html.fromHtml(page_description).toString());
										setting.setText(page_title);
									}
									// hide the progress dialog
									Utils.dismissProgress();
								}
							});
							// stop the progress dialog
							Utils.dismissProgress();
						} catch (IOException e) {
	                        e.printStackTrace();
							showFailure();
						} catch (JSONException e) {
	                        e.printStackTrace();
							showFailure();
						}
					}

				}).start();

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		 // The back button is wired whether or not the device is online.
		 ib_back.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				  onBackPressed();
			 }
		 });
	}

	/**
	 * The page could not be had (no answer, or one without the page): the progress dialog goes
	 * and the server-down message shows.
	 */
	void showFailure() {
		// Called from the worker thread, so the UI work is posted to the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.dismissProgress();
				Toast.makeText(Cmspagedesc.this, "Temporary Server Down.Please Try Again Later.", Toast.LENGTH_LONG).show();
			}
		});
	}

}
