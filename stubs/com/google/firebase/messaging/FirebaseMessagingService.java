// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, which no
// registry here serves). There is no push service here: a push arrives when onMessageReceived is
// called with a RemoteMessage, as the push service calls it on the app's subclass.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each push that arrives. Subclasses handle it; this base ignores it, as Firebase's does. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Nothing binds to this service; pushes come only through onMessageReceived. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
