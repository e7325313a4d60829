/*
 * Callback for a raw text result, or for a failure given as a message or as a tagged exception.
 */
package com.app.hello_ride_driver.listener;

public interface DataResponseListener
{
    void onFailure(String message);

    void onFailure(String tag, Exception exception);

    void onResponse(String result);
}
