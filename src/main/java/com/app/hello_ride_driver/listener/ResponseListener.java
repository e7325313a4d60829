package com.app.hello_ride_driver.listener;

import com.app.hello_ride_driver.utils.Const;

import org.json.JSONObject;

public abstract interface ResponseListener
{
    public abstract void onResponse(String paramString, Const.API_RESULT paramAPI_RESULT, Object paramObject);

    /**
     * Same result as onResponse, but the payload arrives typed as a JSONObject.
     */
    public abstract void onResponseWithObj(String paramString, Const.API_RESULT paramAPI_RESULT, JSONObject paramJSONObject);
}
