// Stand-in for com.google.android.gms.maps.model.MarkerOptions (play-services-maps, which renders
// only through the Google Play services host): what GoogleMap.addMarker makes a Marker from.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** Image, anchor and flatness only change how a marker is drawn, and nothing is drawn. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }
}
