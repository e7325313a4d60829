/*
 * When location providers change and the GPS provider is off, posts a notification asking the user
 * to enable GPS. Tapping the notification opens the system location settings.
 */
package com.app.hello_ride_driver.GpsPackage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.app.hello_ride_driver.R;

public class GpsBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // matches treats the constant as a regular expression, so its dots match any character.
        // Because GPS state is checked too, turning GPS on posts nothing.
        if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION) && !GpsConstant.isGpsEnable(context)) {
            sendNotification(context);
        }
    }

    void sendNotification(Context context) {
        String notificationTitle = context.getResources().getString(R.string.app_name);
        String notificationMsg = "Please Enable Gps..!!";
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The request code comes from the clock truncated to int, so each notification gets its
        // own PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
        int color = context.getResources().getColor(android.R.color.transparent);
        // Below Lollipop, the support builder adds big-text style, whose expanded text is the
        // title. From Lollipop on, the framework builder adds a large icon decoded from the logo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The fixed id 1000 makes each new post replace the previous notification rather than
            // stack.
            mNotificationManager.notify(1000, new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_logo).setContentTitle(notificationTitle).setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setStyle(new NotificationCompat.BigTextStyle().bigText(notificationTitle)).setAutoCancel(true).setContentText(notificationMsg).setColor(color).setContentIntent(pIntent).setNumber(2).build());
            return;
        }
        mNotificationManager.notify(1000, new Notification.Builder(context).setAutoCancel(true).setContentTitle(notificationTitle).setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setContentText(notificationMsg).setSmallIcon(R.drawable.ic_logo).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo)).setNumber(3).setContentIntent(pIntent).setColor(color).build());
    }
}
