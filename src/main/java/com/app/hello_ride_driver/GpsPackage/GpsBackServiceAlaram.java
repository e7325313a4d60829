/*
 * Each alarm constructs a GPSTracker and re-arms the receiver to fire five seconds later, so once
 * triggered it keeps repeating.
 */
package com.app.hello_ride_driver.GpsPackage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GpsBackServiceAlaram extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new GPSTracker(context);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The request code and intent are the same each time, so set replaces any pending alarm
        // instead of adding one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, GpsBackServiceAlaram.class), 0);
        int FIVE_SEC = 5000;
        alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + FIVE_SEC, alarmIntent);
    }
}
