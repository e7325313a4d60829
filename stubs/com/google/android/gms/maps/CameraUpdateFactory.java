// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps, which renders
// only through the Google Play services host).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Looks at latLng, keeping the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate();
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }

    /** Zooms, keeping the target. */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }
}
