/*
 * Robolectric tests of location tracking against a shadow LocationManager. When an alarm fires,
 * the fix is published to GpsConstant, GPSTracker and Firebase, and the next alarm is set 5 s
 * later. GPS fixes arriving between alarms are published too. A provider change with GPS off posts
 * a notice, and home then asks the driver to enable GPS. stopListening ends network fixes. The
 * @Before step clears GPSManager's static manager, so each test starts with a new shadow.
 */
package com.app.hello_ride_driver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.app.hello_ride_driver.GpsPackage.GPSManager;
import com.app.hello_ride_driver.GpsPackage.GPSTracker;
import com.app.hello_ride_driver.GpsPackage.GpsConstant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackingTest extends AppTest {
    /**
     * The application the app code also runs in, so system services and broadcasts are shared with
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowLocationManager gps;

    @Before
    public void newLocationManager() throws Exception {
        // GPSManager keeps the manager it listens on in a static field; a new process has none.
        Field manager = GPSManager.class.getDeclaredField("locationManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // Shadow of the application's LocationManager, used to switch providers and inject fixes.
        gps = shadowOf(app.getSystemService(LocationManager.class));
    }

    /**
     * A GPS fix at the given point, stamped with the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void eachAlarmPublishesTheFixAndTheNextComes5sLater() throws Exception {
        gps.setProviderEnabled(GPS_PROVIDER, true);
        gps.setLastKnownLocation(GPS_PROVIDER, fix(5.6037, -0.187));
        signIn();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

        // Reading the time before the alarm fires gives a lower bound, so the next trigger must
        // fall between sent + 5000 and now + 5000.
        long sent = System.currentTimeMillis();
        // Fires the alarm's PendingIntent as the system would.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(getMainLooper()).idle();
        long next = alarms.peekNextScheduledAlarm().triggerAtTime;
        assertTrue(next >= sent + 5000 && next <= System.currentTimeMillis() + 5000);
        assertEquals(5.6037, GpsConstant.location.getLatitude(), 0);
        assertEquals(5.6037, GPSTracker.latitude, 0);
        assertEquals(-0.187, GPSTracker.longitude, 0);
        assertEquals("5.6037", firebase("/UserDetail/1/latitude"));
        assertEquals("-0.187", firebase("/UserDetail/1/longitude"));

        // between alarms the GPS's own fixes are published as they come
        gps.simulateLocation(fix(5.6145, -0.2057));
        shadowOf(getMainLooper()).idle();
        // The strings are the doubles as written, for example 5.6145 stored as "5.6145".
        assertEquals("5.6145", firebase("/UserDetail/1/latitude"));
        assertEquals("-0.2057", firebase("/UserDetail/1/longitude"));
    }

    @Test
    public void withGpsOffAProviderChangePostsANoticeAndHomeAsksToEnableIt() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        ShadowNotificationManager notices = shadowOf(manager);
        gps.setProviderEnabled(GPS_PROVIDER, true);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(getMainLooper()).idle();
        // With GPS on, a provider change posts no notice with id 1000.
        assertNull(notices.getNotification(1000));

        gps.setProviderEnabled(GPS_PROVIDER, false);
        // Clears earlier notices, so the one read next comes from this broadcast.
        manager.cancelAll();
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals("Please Enable Gps..!!", notices.getNotification(1000).extras.getString(Notification.EXTRA_TEXT));

        // Signing in while GPS is off makes home show the dialog asking to enable it.
        signIn();
        assertEquals("Your GPS seems to be disabled,Please enable it?", dialogMessage());
    }

    @Test
    public void withGpsOffStopListeningEndsTheNetworkFixesOfEveryManagerBuilt() {
        gps.setProviderEnabled(GPS_PROVIDER, false);
        // This first manager is built and dropped. stopListening on the second must still keep
        // network fixes from arriving.
        new GPSManager(app);
        GPSManager manager = new GPSManager(app);
        List<Location> heard = new ArrayList<>();
        manager.setGPSCallback(heard::add);
        manager.stopListening();

        Location fix = fix(5.6037, -0.187);
        fix.setProvider(NETWORK_PROVIDER);
        gps.simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        // heard collects the second manager's callback; empty means no network fix was delivered
        // after stopListening.
        assertEquals(0, heard.size());
    }
}
