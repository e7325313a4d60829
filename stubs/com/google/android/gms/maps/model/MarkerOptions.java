// Stand-in for com.google.android.gms.maps.model.MarkerOptions (play-services-maps, which renders
// only through the Google Play services host): what GoogleMap.addMarker makes a Marker from.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;
    BitmapDescriptor icon;
    float anchorU = 0.5F;
    float anchorV = 1.0F;
    boolean flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Which point of the image sits on the position, as fractions of its width and height. */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /** Flat on the map (turns with it) rather than facing the screen. */
    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }
}
