// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps, which renders only
// through the Google Play services host): a move of a map's camera, made by CameraUpdateFactory.
// Nothing is drawn, so a map has no camera for it to move.
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
