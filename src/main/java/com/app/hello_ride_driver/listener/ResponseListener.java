/*
 * Callback that gets a tag and a result status, with either an untyped object or a JSON object.
 */
package com.app.hello_ride_driver.listener;

import com.app.hello_ride_driver.utils.Const;

import org.json.JSONObject;

public interface ResponseListener
{
    void onResponse(String tag, Const.API_RESULT result, Object obj);

    void onResponseWithObj(String tag, Const.API_RESULT result, JSONObject obj);
}
