/*
 * Robolectric tests of an incoming ride offer. offerRide writes the rider's request under
 * RideRequest/KEY and delivers the push through MyGcmListenerService, after which HomeFrag shows
 * the accept/skip panel with a seconds countdown. The tests use reflection to set HomeFrag's
 * counter or cancel its timer, so the countdown does not run on after a test. A skip, by hand or
 * at 60 seconds, must reset the driver's Firebase flags to "0", and a repeated skip at the backend
 * must then report no pending request.
 */
package com.app.hello_ride_driver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.app.hello_ride_driver.firebase_data.MyGcmListenerService;
import com.app.hello_ride_driver.ui.fragments.HomeFrag;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RideRequestTest extends AppTest {
    /**
     * Firebase child key of the single ride request every test uses; the same value is also
     * written as its request_id field.
     */
    static final String KEY = "-Nride101";

    /** The rider side: its RideRequest child for Abena Owusu (HomeFrag also reads its request_id), then the push offering ride rideId. */
    static void offerRide(String rideId) {
        // Flat key/value pairs, copied two at a time into the map below; the keys are spelled
        // exactly as written to Firebase.
        String[] fields = {"request_id", KEY, "customer_id", "501", "module_type", "1", "user_firstname", "Abena", "user_lastname", "Owusu",
                "user_phone", "+233 24 555 0101", "store_address", "Independence Ave, Accra",
                "destination_address", "Ring Road Central, Accra", "current_location_latitiude", "5.6037",
                "current_location_longitude", "-0.1870", "destination_location_latitude", "5.6145",
                "destination_location_longitude", "-0.2057", "rate_per_mile", "2.5"};
        Map<String, Object> request = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            request.put(fields[i], fields[i + 1]);
        }
        FirebaseDatabase.getInstance().getReference("/RideRequest/" + KEY).setValue(request);
        // The push payload is a JSON string under the "data" key. Its ride_id and fromuser end up
        // as the saved request id and rider id, as aPushShowsTheRequestWithItsCountdown checks.
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived(new RemoteMessage(Collections.singletonMap("data",
                "{\"fromuser\":\"501\",\"ride_id\":\"" + rideId + "\",\"module_type\":\"1\",\"time\":\"2025-06-10 08:30:00\","
                        + "\"alert\":\"You have a new ride request\",\"screen\":\"5\"}")));
        // Idling runs the work the push and Firebase handling posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    static HomeFrag homeFrag(HomeActivityForDriver home) {
        return (HomeFrag) home.getFragmentManager().findFragmentById(R.id.framHomeActivity);
    }

    /**
     * Opens a private HomeFrag field by name; getDeclaredField throws NoSuchFieldException if the
     * field does not exist.
     */
    static Field field(String name) throws Exception {
        Field field = HomeFrag.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The backend's answer to the driver skipping once more. */
    static String skipAgain(HomeActivityForDriver home) throws Exception {
        // Posts a skip with this driver's id and current token straight to the backend and returns
        // its answer.
        return backend(Const.SKIP_REQUEST, "{\"driver_id\":\"1\",\"token\":\"" + Pref.getStringValue(home, Const.PREF_DRIVER_TOKEN, "") + "\"}");
    }

    static void assertDriverFree() {
        // All three flags back at "0" describe a driver free for new requests.
        assertEquals("0", firebase("/UserDetail/1/available"));
        assertEquals("0", firebase("/UserDetail/1/lastRunningStatusDriver"));
        assertEquals("0", firebase("/UserDetail/1/isModule"));
    }

    @Test
    public void aPushShowsTheRequestWithItsCountdown() throws Exception {
        HomeActivityForDriver home = signIn();
        offerRide("101");

        assertEquals("101", Pref.getStringValue(home, Const.rideRequestId, ""));
        assertEquals("501", Pref.getStringValue(home, Const.rideRequestUserId, ""));
        // available is "2" while an offer is pending and returns to "0" after a skip.
        assertEquals("2", firebase("/UserDetail/1/available"));
        // 1000 is the id under which the ride-request notification is looked up.
        Notification notification = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
        assertEquals("You have a new ride request", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layAccepSkipRide).getVisibility());
        assertEquals("Abena Owusu", text(home, R.id.tvCustomerNameLayAcceptSkip));
        assertEquals("Ring Road Central, Accra", text(home, R.id.tvAddressAcceptSkip));
        // The counter shows "1 s" at its first tick.
        waitFor("the countdown", () -> text(home, R.id.textViewTime).equals("1 s"));
        ((Timer) field("timer").get(homeFrag(home))).cancel();
    }

    @Test
    public void aRequestReachesANewHomeScreenOnce() throws Exception {
        HomeActivityForDriver home = signIn();
        // a second home screen: the first one's listeners go with its view
        openMenuRow(home, "Home");
        // The new fragment is kept so its timer can be cancelled at the end.
        HomeFrag frag = homeFrag(home);
        offerRide("101");
        assertEquals(View.VISIBLE, home.findViewById(R.id.layAccepSkipRide).getVisibility());

        // one change of the request reaches the screen once
        int[] heard = new int[1];
        // Replaces the shared static callback; if both home screens' listeners were live, the one
        // status write would count 2.
        Const.fbDataChangeInterfaceOfRideRequest = userData -> heard[0]++;
        FirebaseDatabase.getInstance().getReference("/RideRequest/" + KEY + "/status").setValue("0");
        shadowOf(getMainLooper()).idle();
        assertEquals(1, heard[0]);
        ((Timer) field("timer").get(frag)).cancel();
    }

    @Test
    public void atSixtySecondsTheRequestIsSkippedByItself() throws Exception {
        HomeActivityForDriver home = signIn();
        offerRide("101");
        // Starting at 58 means the next tick shows "59 s" and the one after reaches 60, where the
        // offer is skipped, without waiting a full minute.
        field("counter").setInt(homeFrag(home), 58);

        waitFor("59 s", () -> text(home, R.id.textViewTime).equals("59 s"));
        // At 59 seconds the offer is still open.
        assertEquals("2", firebase("/UserDetail/1/available"));

        waitFor("the skip", () -> "0".equals(firebase("/UserDetail/1/available")));
        assertEquals("60 s", text(home, R.id.textViewTime));
        assertDriverFree();
        // The automatic skip already cleared the request at the backend, so skipping again reports
        // nothing pending.
        assertTrue(skipAgain(home).contains("You have no pending request"));
    }

    @Test
    public void skipFreesTheDriver() throws Exception {
        HomeActivityForDriver home = signIn();
        offerRide("101");
        click(home, R.id.tvSkip);

        waitFor("the skip", () -> "0".equals(firebase("/UserDetail/1/available")));
        assertDriverFree();
        // The skip also sets requestID on Firebase to "0" and clears the saved request id.
        assertEquals("0", firebase("/UserDetail/1/requestID"));
        assertEquals("", Pref.getStringValue(home, Const.rideRequestId, ""));
        assertTrue(skipAgain(home).contains("You have no pending request"));
    }
}
