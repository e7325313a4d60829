// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, which no registry
// here serves): one push and its data payload.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    /** A push carrying data (its key/value pairs are copied). */
    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
