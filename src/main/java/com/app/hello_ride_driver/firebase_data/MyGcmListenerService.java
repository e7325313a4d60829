package com.app.hello_ride_driver.firebase_data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.ui.AbaseActivity;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.K;
import com.app.hello_ride_driver.utils.Pref;
import com.app.hello_ride_driver.utils.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

/**************************************
 *
 * It is Notification-Listener class which is called on arrival Notification on gcm at any time.
 *
 **************************************/

public class MyGcmListenerService extends FirebaseMessagingService {

    /***************************************
     * Declaration of JSONObject which is  received on receiving push notification as Bundle data.
     **************************************/

    JSONObject jsonObjectOfRequestData = null;


    // Received one by one data from bundle which is received on arrival Notification
    @Override
    public void onMessageReceived(RemoteMessage message) {

        try {
            // Created once and shared through Utils. A failure only logs and leaves it null, so
            // playback later is skipped.
            if (Utils.mediaPlayer == null) {
                Utils.mediaPlayer = MediaPlayer.create(MyGcmListenerService.this, R.raw.notification_sound);
            }
        } catch (Exception e) {
            Log.e("error-->>", e.toString());
        }
        // Always overwritten below, either from the payload or from the catch fallback.
        String msg = "M", title = "T";

        Log.e("MyGcmListenerServic-->>", "notification fire");
        /***************************************
         * on receiving push then parsing Data which is  received as Bundle Data (Key, Value).
         **************************************/
        try {

            /************************************************************************************************
             * And Setting driver status is pending for updating on firebase for driver's availability.
             ***********************************************************************************************/
            try {
                // Marks the driver pending before parsing, so this happens even for a malformed
                // payload. Its own try keeps a failure here from skipping the rest.
                AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.available, K.statusPending);
                Log.e("status-->>", "pending");
            } catch (Exception e) {
                Log.e("status-->>", "error-->>" + e.toString());
            }

            // Resetting here means the object is never null from this point on, even when parsing
            // fails.
            jsonObjectOfRequestData = new JSONObject();


            /************************************************************************************************
             * Parsing(jsonObjectOfRequestData) data which is received from bundle .
             ***********************************************************************************************/
            for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                // Each value is parsed as JSON and replaces the previous one, so only one entry
                // survives. With several entries, the winner depends on map iteration order. Empty
                // data leaves {}, so the reads below throw.
                String key = entry.getKey();
                String value = entry.getValue();

                jsonObjectOfRequestData = new JSONObject(value);
                Log.d("value-->>", "key, " + key + " value " + value);
            }

            /***************************************
             * Storing and updating Data which is  received from jsonObjectOfRequestData on received push notification .
             **************************************/
            Pref.setStringValue(MyGcmListenerService.this, Const.rideRequestUserId, jsonObjectOfRequestData.getString("fromuser"));
            // Like fromuser above, a missing key throws here. That skips the broadcast and uses
            // body/title from the raw data.
            Pref.setStringValue(MyGcmListenerService.this, Const.rideRequestId, jsonObjectOfRequestData.getString("ride_id"));
            Pref.setStringValue(MyGcmListenerService.this, Const.module_typeKEY, jsonObjectOfRequestData.getString("module_type"));
            Pref.setStringValue(MyGcmListenerService.this, Const.notificationTimeKey, jsonObjectOfRequestData.getString("time"));


            /***************************************
             * Intent(android.intent.action.MAIN)  are called to fire event to listen and process push notification of driver and user.
             **************************************/

            Intent i = new Intent(Intent.ACTION_MAIN);
            // Limits delivery of this ACTION_MAIN broadcast to this app's own receivers.
            i.setPackage(getPackageName());
            i.putExtra("datas", jsonObjectOfRequestData.toString());
            // Sent before alert is read, so receivers get the data even when alert is missing.
            sendBroadcast(i);


            /***************************************
             * on receiving push then parsing Data which is  received as Notification Data (Key, Value).
             **************************************/
            if (jsonObjectOfRequestData != null) {
                msg = jsonObjectOfRequestData.getString("alert");
                title = getString(R.string.app_name);
            }

        } catch (Exception e) {
            Log.e("database--error", e.toString());
            // Either may be null. A null title is replaced below, and a null msg leaves
            // the text empty.
            msg = message.getData().get("body");
            title = message.getData().get("title");
        }

        if (title == null) {
            title = getString(R.string.app_name);
        }
        /***************************************
         * Got Notification Manager Service for firing push on received notification.
         **************************************/
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        /***************************************
         * on receiving push then call the Driver's home screen.
         **************************************/

        Intent intent = new Intent(this, HomeActivityForDriver.class);
        // Passes the parsed payload, or {} when nothing parsed.
        intent.putExtra("datas", jsonObjectOfRequestData == null ? "" : jsonObjectOfRequestData.toString());
        // A request code that differs per push yields a distinct PendingIntent, so a newer push's
        // extras don't reuse an older intent.
        PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);
        int color = getResources().getColor(android.R.color.transparent);
        NotificationCompat.Builder mBuilder;

        /***************************************
         * Condition for if the API is below 21 of device Android then  notification as per below
         **************************************/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            // Below API 21 the compat builder is used; the platform builder below adds a large
            // icon.
            mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_logo)
                            .setContentTitle(title)
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                            .setAutoCancel(true)
                            .setContentText(msg)
                            .setColor(color)
                            .setContentIntent(pIntent)
                            .setAutoCancel(true)
                            .setNumber(1);
            // The fixed id 1000 replaces the previous notification instead of stacking a new one.
            mNotificationManager.notify(1000, mBuilder.build());
        } else {
            /***************************************
             * Condition for if the API is above 21 of device Android then  notification as per below
             **************************************/
            Notification notification = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentText(msg)
                    .setSmallIcon(R.drawable.ic_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo))
                    .setNumber(1)
                    .setContentIntent(pIntent)
                    .setColor(color)
                    .setAutoCancel(true)
                    .build();
            mNotificationManager.notify(1000, notification);

        }

        // Only screen "5" plays the sound. A missing screen key throws, is swallowed, and stays
        // silent.
        try {
            /***************************************
             * If Screen type 5 then plays the notification sound
             **************************************/
            if (jsonObjectOfRequestData.getString("screen").equalsIgnoreCase("5")) {
                if (Utils.mediaPlayer != null) {
                    Utils.mediaPlayer.start();
                }
            }
        } catch (Exception e) {
        }
    }

}
