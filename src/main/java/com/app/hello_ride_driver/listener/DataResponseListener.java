package com.app.hello_ride_driver.listener;

/**
 * String-based result callback; a failure may carry its causing exception.
 */
public abstract interface DataResponseListener
{
    public abstract void onFailure(String paramString);

    public abstract void onFailure(String paramString, Exception paramException);

    public abstract void onResponse(String paramString);
}
