// Stand-in for com.google.firebase.FirebaseApp (firebase-common). Maven Central serves that
// artifact, but its dependency tree does not resolve in Maven as published (a dependency asks for
// play-services-tasks 16.0.1 as a jar, which exists only as an aar), it brings AndroidX next to the
// app's Support Library, and under Robolectric initializeApp needs play-services-basement's R
// and the google_app_id string that the google-services Gradle plugin would generate.
package com.google.firebase;

import android.content.Context;

/**
 * The default app, which holds the application context that the other Firebase stand-ins use
 * (FirebaseInstanceId keeps its token in that context's preferences).
 */
public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private Context applicationContext;

    private FirebaseApp() {
    }

    /**
     * Makes the default app on the first call and returns it. Every call takes the context's
     * application context: in one process that is always the same one, while under Robolectric
     * each test has its own.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) defaultApp = new FirebaseApp();
        defaultApp.applicationContext = context.getApplicationContext();
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
