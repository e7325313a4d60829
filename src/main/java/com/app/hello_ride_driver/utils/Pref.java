package com.app.hello_ride_driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences of the app, all in one private SharedPreferences file.
 */
public class Pref {

    private static final String PREF_FILE = "hello_ride_driver_pref";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defaultValue) {
        return getPref(context).getString(key, defaultValue);
    }

    /**
     * Written at once (commit), so a read right after, on any thread, sees the new value.
     */
    public static void setStringValue(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).commit();
    }

    /**
     * Clears everything stored for the signed-in driver and the current ride, so the driver id
     * reads as its default again and the app starts at the login screen.
     */
    public static void logout(Context context) {
        getPref(context).edit().clear().commit();
    }
}
