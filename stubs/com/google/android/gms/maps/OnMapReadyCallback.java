// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps, which renders
// only through the Google Play services host).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
