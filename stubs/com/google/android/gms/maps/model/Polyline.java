// Stand-in for com.google.android.gms.maps.model.Polyline (play-services-maps, which renders only
// through the Google Play services host): a line GoogleMap.addPolyline put on a map. It keeps its
// points and draws nothing.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    /** The lines of the map this one is on. */
    private final List<Polyline> onMap;
    private final List<LatLng> points;

    /** Made by GoogleMap.addPolyline only. */
    public Polyline(List<Polyline> onMap, PolylineOptions options) {
        this.onMap = onMap;
        this.points = new ArrayList<>(options.points);
    }

    /** A copy of the points, in order. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    /** Takes the line off its map. */
    public void remove() {
        onMap.remove(this);
    }
}
