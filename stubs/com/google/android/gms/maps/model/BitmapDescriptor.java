// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps, which
// renders only through the Google Play services host): names a marker's image. Nothing is drawn,
// so nothing loads it.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
