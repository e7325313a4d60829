package com.app.hello_ride_driver.backend;

import android.util.Log;

import com.app.hello_ride_driver.listener.DataResponseListener;
import com.app.hello_ride_driver.utils.Const;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts the api classes' JSON requests to the backend. The answer is handed over on the
 * background thread that made the call, so listeners must move to the UI thread themselves.
 */
public class WebInterface {

    private static final int CONNECTION_TIMEOUT = 30000;
    private static final int SOCKET_TIMEOUT = 30000;

    /**
     * Posts jsonBody to Const.BASE_URL + action and returns at once. The answer's body goes to
     * onResponse; a timeout goes to onFailure("SocketTimeoutException", e), any other network
     * error to onFailure(<exception name>, e), and anything else to onFailure(message).
     */
    public static void doPostRequest(final String action, final String jsonBody, final DataResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = Const.BASE_URL + action;
                String result;
                try {
                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
                    HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
                    HttpClient httpClient = new DefaultHttpClient(httpParams);
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Content-Type", "application/json");
                    httpPost.setEntity(new StringEntity(jsonBody, "UTF-8"));
                    // the body is not logged: it can hold the password and the token
                    Log.e("request-->>", url);

                    HttpResponse response = httpClient.execute(httpPost);
                    result = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
                    Log.e("response-->>", url + " " + response.getStatusLine().getStatusCode());
                } catch (SocketTimeoutException e) {
                    Log.e("error-->>", url + " " + e.toString());
                    listener.onFailure("SocketTimeoutException", e);
                    return;
                } catch (IOException e) {
                    Log.e("error-->>", url + " " + e.toString());
                    listener.onFailure(e.getClass().getSimpleName(), e);
                    return;
                } catch (Exception e) {
                    Log.e("error-->>", url + " " + e.toString());
                    listener.onFailure("" + e.getMessage());
                    return;
                }
                // outside the try, so an error inside the listener is not reported as a failure too
                listener.onResponse(result);
            }
        }).start();
    }
}
