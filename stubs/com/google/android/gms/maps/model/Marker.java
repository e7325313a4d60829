// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps, which renders only
// through the Google Play services host): a marker GoogleMap.addMarker put on a map. It keeps
// what it is given and draws nothing.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    /** The markers of the map this one is on. */
    private final List<Marker> onMap;
    private LatLng position;
    private final String title;
    private float rotation;

    /** Made by GoogleMap.addMarker only. */
    public Marker(List<Marker> onMap, MarkerOptions options) {
        this.onMap = onMap;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    /** Degrees clockwise. */
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** Nothing is drawn, so there is nothing to show or hide. */
    public void setVisible(boolean visible) {
    }

    /** Takes the marker off its map. */
    public void remove() {
        onMap.remove(this);
    }
}
