/*
 * Computes the compass bearing between two map points and animates a map marker's rotation toward
 * a target angle. rotateMarker runs a frame loop on a Handler that posts itself again every 16 ms
 * until two seconds have passed. The static isMarkerRotating flag is shared by all calls, so a
 * call made after a running animation has drawn its first frame does nothing.
 */
package com.app.hello_ride_driver.map;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MarkerRotation
{
    /**
     * Set by the first frame of an animation and cleared by its last frame.
     */
    private static boolean isMarkerRotating;

    public static double bearingBetweenLocations(LatLng latLng1, LatLng latLng2)
    {
        // Converts degrees to radians using 3.14159 as pi, so results differ very slightly from an
        // exact conversion.
        double lat1 = 3.14159D * latLng1.latitude / 180.0D;
        double long1 = 3.14159D * latLng1.longitude / 180.0D;
        double lat2 = 3.14159D * latLng2.latitude / 180.0D;
        double long2 = 3.14159D * latLng2.longitude / 180.0D;
        double dLon = long2 - long1;
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        double brng = Math.atan2(y, x);
        // atan2 gives -180..180 degrees, and adding 360 then taking the remainder maps that to
        // 0..360; for example -90 becomes 270.
        return (360.0D + Math.toDegrees(brng)) % 360.0D;
    }

    public static void rotateMarker(Marker marker, float toRotation)
    {
        if (!isMarkerRotating)
        {
        	// A Handler made with no arguments uses the calling thread's Looper, so this must be
        	// called from a thread that has one, such as the main thread.
        	Handler handler = new Handler();
        	long start = SystemClock.uptimeMillis();
            float startRotation = marker.getRotation();
        	Interpolator interpolator = new LinearInterpolator();
            handler.post(new Runnable()
            {
            	public void run()
                {
                    MarkerRotation.isMarkerRotating = true;
                    long elapsed = SystemClock.uptimeMillis() - start;
                    // animate linearly over two seconds
                    float t = interpolator.getInterpolation(elapsed / 2000.0F);
                    // Linear blend from the start angle to the target: with start 0 and target 90,
                    // at 1000 ms t is 0.5 and rot is 45.
                    float rot = t * toRotation + (1.0F - t) * startRotation;
                    float rotation;
                    // Angles below -180 are halved; for example, -200 becomes -100.
                    if (-rot > 180.0F)
                        rotation = rot / 2.0F;
                    else
                        rotation = rot;
                    marker.setRotation(rotation);
                    // Until t reaches 1 the frame runs again after 16 ms, and the flag is cleared
                    // only after the final frame.
                    if (t < 1.0D)
                    {
                        handler.postDelayed(this, 16L);
                        return;
                    }
                    MarkerRotation.isMarkerRotating = false;
                }
            });
        }
    }
}
