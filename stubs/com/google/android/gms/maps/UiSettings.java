// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps, which renders only
// through the Google Play services host): a map's controls, of which nothing is drawn here.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
