package com.app.hello_ride_driver.GpsPackage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Each alarm builds a GPSTracker and schedules this receiver again 5000 ms later, so it repeats
 * until the alarm is cancelled.
 */
public class GpsBackServiceAlaram extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new GPSTracker(context);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService("alarm");
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, GpsBackServiceAlaram.class), 0);
        int ONE_TEN_SEC = 5000;
        // Type 0 is RTC_WAKEUP: wall-clock time, waking the device.
        alarmMgr.set(0, System.currentTimeMillis() + ONE_TEN_SEC, alarmIntent);
    }
}
