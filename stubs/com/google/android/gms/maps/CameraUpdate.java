// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps, which renders only
// through the Google Play services host): a move of a map's camera, made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    /** Null keeps the current target. */
    private final LatLng target;
    /** NaN keeps the current zoom. */
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        return CameraPosition.fromLatLngZoom(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
