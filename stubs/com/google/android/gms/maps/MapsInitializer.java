// Stand-in for com.google.android.gms.maps.MapsInitializer (play-services-maps, which renders only
// through the Google Play services host).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * The real one loads the maps code from Google Play services and answers a ConnectionResult
     * code. Here the maps classes are these stand-ins, always present, so there is nothing to load
     * and the answer is ConnectionResult.SUCCESS (0).
     */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
