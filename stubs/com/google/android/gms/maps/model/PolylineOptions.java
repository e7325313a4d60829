// Stand-in for com.google.android.gms.maps.model.PolylineOptions (play-services-maps, which renders
// only through the Google Play services host): what GoogleMap.addPolyline makes a Polyline from.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<>();

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) this.points.add(point);
        return this;
    }

    /** Width and colour only change how a line is drawn, and nothing is drawn. */
    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }
}
