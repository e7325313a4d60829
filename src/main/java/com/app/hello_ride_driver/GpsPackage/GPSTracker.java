package com.app.hello_ride_driver.GpsPackage;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.app.hello_ride_driver.firebase_data.FirebaseKey;
import com.app.hello_ride_driver.ui.AbaseActivity;

import java.util.List;

/**
 * Built by every alarm of GpsBackServiceAlaram. It makes sure the shared GPSManager is listening,
 * takes the newest last known fix at once, and publishes each fix: GpsConstant.location, the
 * static latitude/longitude below, and the driver's latitude/longitude on Firebase.
 */
public class GPSTracker implements GPSCallback {

    /**
     * The last published fix; 0.0 until the first one.
     */
    public static double latitude = 0.0;
    public static double longitude = 0.0;

    Context context;

    public GPSTracker(Context context) {
        // The receiver's context only lives for one onReceive, and this object stays registered
        // as GPSManager's callback until the next alarm replaces it.
        this.context = context.getApplicationContext();
        getLocation();
    }

    void getLocation() {
        try {
            // One manager for the whole app: it keeps listening between alarms.
            if (GpsConstant.gpsManager == null) {
                GpsConstant.gpsManager = new GPSManager(context);
                GpsConstant.gpsManager.startListening(context);
            }
            GpsConstant.gpsManager.setGPSCallback(this);
        } catch (Exception e) {
            Log.e("GPSTracker-->>", "gpsManager " + e.toString());
        }

        Location lastLocation = getLastKnownLocation();
        if (lastLocation != null) {
            onGPSUpdate(lastLocation);
        }
    }

    /**
     * The most recent fix any enabled provider remembers, or null when there is none (or the
     * location permission is missing).
     */
    private Location getLastKnownLocation() {
        Location best = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.e("GPSTracker-->>", "permission " + e.toString());
        } catch (Exception e) {
            Log.e("GPSTracker-->>", "lastKnownLocation " + e.toString());
        }
        return best;
    }

    @Override
    public void onGPSUpdate(Location location) {
        if (location == null) {
            return;
        }
        GpsConstant.location = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.latitude, "" + latitude);
        AbaseActivity.updateDriverDataOnFirebase(context, FirebaseKey.longitude, "" + longitude);
    }
}
