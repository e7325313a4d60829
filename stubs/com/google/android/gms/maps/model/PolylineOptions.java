// Stand-in for com.google.android.gms.maps.model.PolylineOptions (play-services-maps, which renders
// only through the Google Play services host): what GoogleMap.addPolyline makes a Polyline from.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<>();
    float width = 10.0F;
    int color = 0xff000000;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) this.points.add(point);
        return this;
    }

    /** In screen pixels. */
    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    /** ARGB. */
    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
