// Stand-in for com.google.android.gms.maps.Projection (play-services-maps, which renders only
// through the Google Play services host). The app asks a map for its projection but calls nothing
// on it, and nothing is drawn here to convert points to or from, so it has no members.
package com.google.android.gms.maps;

public final class Projection {

    Projection() {
    }
}
