/*
 * Registers one static LocationListener that passes each fix to the static callback. When the GPS
 * provider is on, the constructor only builds the listener and returns. A caller must then call
 * startListening, which registers it on the best matching enabled provider or, failing that, on
 * every enabled provider. When GPS is off, the constructor instead registers it at once on the
 * network provider. stopListening unregisters it from the shared manager and drops that manager,
 * and startListening fetches the manager again when it is null. setGPSCallback may be called
 * before or after either, since the listeners read the callback at each fix.
 */
package com.app.hello_ride_driver.GpsPackage;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

/**
 * Forwards every location fix to one shared callback. Listener and callback are static, so the
 * last constructed instance and the last callback set apply to all instances; a new instance
 * first removes the listener it replaces.
 */
public class GPSManager {
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1;
    private static final long MIN_TIME_BW_UPDATES = 500;
    private static final int gpsMinDistance = 0;
    /**
     * Minimum interval in milliseconds between updates requested by startListening; it always
     * passes 0 as the minimum distance.
     */
    private static final int gpsMinTime = 2000;
    /**
     * Shared by all instances. It is null after stopListening, and on the GPS path also after
     * construction, until startListening fetches it.
     */
    protected static LocationManager locationManager;
    private static LocationListener locationListener = null;
    private static GPSCallback gpsCallback = null;
    boolean canGetLocation = false;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    double latitude;
    Location location;
    double longitude;

    public GPSManager(Context myContext) {
        // This must run before locationListener is overwritten below; afterwards the old listener
        // could no longer be passed to removeUpdates and would keep delivering fixes.
        stopListening();
        // With GPS on, the listener is built but not registered, and the early return skips the
        // network registration below.
        if (GpsConstant.isGpsEnable(myContext)) {
            locationListener = new LocationListener() {
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                    Log.e("GSP-->>", "onProviderEnabled");
                }

                @Override
                public void onProviderDisabled(String provider) {
                    Log.e("GSP-->>", "onProviderDisabled");
                }

                @Override
                public void onLocationChanged(Location loc) {
                    // The callback is read at each fix, so one set later still takes effect; with
                    // none set, the fix is only logged.
                    if (GPSManager.gpsCallback != null) {
                        GPSManager.gpsCallback.onGPSUpdate(loc);
                    }
                    Log.e("Gps-->>", "Data from GPS");
                }
            };
            return;
        }
        // The shared static manager, so that stopListening removes the network listener too
        locationManager = (LocationManager) myContext.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            public void onLocationChanged(Location loc) {
                if (GPSManager.gpsCallback != null) {
                    GPSManager.gpsCallback.onGPSUpdate(loc);
                }
                Log.e("Gps-->>", "Data from Network");
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.e("Gps-->>", "onStatusChanged network");
            }

            public void onProviderEnabled(String provider) {
                Log.e("Gps-->>", "onProviderEnabled Network");
            }

            public void onProviderDisabled(String provider) {
                Log.e("Gps-->>", "onProviderDisabled Network");
            }
        };
        try {
            // Zero minimum time and distance ask for every network update. Without location
            // permission the SecurityException is logged and no listener is registered.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, locationListener);
        } catch (SecurityException e) {
            Log.e("Error-->>netWorkData", e.toString());
        }
    }

    public GPSCallback getGPSCallback() {
        return gpsCallback;
    }

    /**
     * The field is static, so this replaces the callback for every instance and for both listener
     * kinds.
     */
    public void setGPSCallback(GPSCallback callback) {
        gpsCallback = callback;
    }

    public void startListening(Context myContext) {
        if (locationManager == null) {
            locationManager = (LocationManager) myContext.getSystemService(Context.LOCATION_SERVICE);
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(true);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // The criteria ask for fine accuracy with speed at low power, and passing true limits the
        // answer to enabled providers. A null or empty name sends control to the fallback below.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if (bestProvider != null && bestProvider.length() > 0) {
            try {
                locationManager.requestLocationUpdates(bestProvider, gpsMinTime, 0.0f, locationListener);
            } catch (SecurityException e) {
                Log.e("SecurityException", e.toString());
            }
        } else {
            // In the fallback, the same listener is registered on every enabled provider, so fixes
            // from each of them reach one callback; an empty list registers nothing.
            List<String> providers = locationManager.getProviders(true);
            for (String name : providers) {
                try {
                    locationManager.requestLocationUpdates(name, gpsMinTime, 0.0f, locationListener);
                } catch (SecurityException e) {
                    Log.e("SecurityException", e.toString());
                }
            }
        }
    }

    public void stopListening() {
        try {
            // Both checks are needed: on the GPS path the manager stays null until startListening,
            // and the listener is null before any instance has been built.
            if (locationManager != null && locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            // If removeUpdates throws, the swallowed exception also skips this reset.
            locationManager = null;
        } catch (Exception e) {
        }
    }
}
