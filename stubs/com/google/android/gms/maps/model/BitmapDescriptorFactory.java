// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps, which
// renders only through the Google Play services host).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** The image of a drawable resource. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
