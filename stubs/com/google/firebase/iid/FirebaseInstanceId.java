// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid, which no registry here
// serves): the push token of this install.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * The token is made once per install, a random UUID, and kept in the app's preferences, so it
 * stays the same until the app's data is cleared. Like the real one, it needs the default
 * FirebaseApp to be initialized first.
 */
public class FirebaseInstanceId {

    private static final String PREFS = "com.google.android.gms.appid";
    private static final String TOKEN_KEY = "token";

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    public String getToken() {
        SharedPreferences prefs = app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (FirebaseInstanceId.class) {
            String token = prefs.getString(TOKEN_KEY, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(TOKEN_KEY, token).commit();
            }
            return token;
        }
    }
}
