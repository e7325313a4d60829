/*
 * Callback through which a notification arrives as a JSON object.
 */
package com.app.hello_ride_driver.interfac;

import org.json.JSONObject;

public interface NotificationComing
{
    void onNotificationCome(JSONObject notification);
}
