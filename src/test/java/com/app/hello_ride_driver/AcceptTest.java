/*
 * Robolectric tests of a driver accepting an offered ride, driven through the home screen against
 * the local backend and Firebase. acceptRide() signs in, offers ride 101 through
 * RideRequestTest.offerRide(), taps Accept and waits for the pickup panel, and CancelRideTest
 * reuses it to reach the same state. moveDriver() writes a new position under the driver's
 * UserDetail node. The tests then check the Firebase fields and screen after an accept, the call
 * intent, the distance rule for Start Trip and the refusal of a ride already taken.
 */
package com.app.hello_ride_driver;

import android.content.Intent;
import android.view.View;

import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AcceptTest extends AppTest {

    /** Signs in, receives ride 101 and accepts it; returns home once the pickup panel shows. */
    static HomeActivityForDriver acceptRide(AppTest test) {
        HomeActivityForDriver home = test.signIn();
        RideRequestTest.offerRide("101");
        click(home, R.id.tvAccept);
        // The panel appears only after the accept round trip, so the wait polls the main looper
        // for up to 40 seconds instead of asserting at once.
        waitFor("the pickup panel", () -> home.findViewById(R.id.layAfterAccepSkipRide).getVisibility() == View.VISIBLE);
        return home;
    }

    static void moveDriver(String latitude, String longitude) {
        FirebaseDatabase.getInstance().getReference("/UserDetail/1/latitude").setValue(latitude);
        FirebaseDatabase.getInstance().getReference("/UserDetail/1/longitude").setValue(longitude);
        // Reading the node back idles the main looper, so callbacks queued by the two writes run
        // before the caller checks Start Trip.
        firebase("/UserDetail/1");
    }

    @Test
    public void acceptShowsThePickupAndTheRiderCanBeCalled() {
        HomeActivityForDriver home = acceptRide(this);

        assertEquals("1", firebase("/UserDetail/1/available"));
        assertEquals("1", firebase("/UserDetail/1/lastRunningStatusDriver"));
        assertEquals("101", firebase("/UserDetail/1/requestID"));
        assertEquals("1", firebase("/UserDetail/1/isModule"));
        assertEquals("1", firebase("/RideRequest/" + RideRequestTest.KEY + "/driver_id"));
        assertEquals("1", firebase("/RideRequest/" + RideRequestTest.KEY + "/status"));
        assertEquals("Abena Owusu", text(home, R.id.tvUserNameAfterAcceptDialog));
        assertEquals("Independence Ave, Accra", text(home, R.id.tvAddressAfterAcceptDialog));
        assertEquals("Start Trip", text(home, R.id.btnStartTrip));
        assertEquals(View.VISIBLE, home.findViewById(R.id.cancle_ride_before_start_trip).getVisibility());

        click(home, R.id.imgCall);
        Intent call = shadowOf(home).getNextStartedActivity();
        // CALL_PHONE is granted in AppTest's setup, so the tap leads straight to an ACTION_CALL
        // intent here.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+233 24 555 0101", call.getDataString());
    }

    @Test
    public void startTripIsEnabledOnlyWithinHalfAKilometreOfThePickup() {
        HomeActivityForDriver home = acceptRide(this);
        View start = home.findViewById(R.id.btnStartTrip);

        // The two positions differ only in latitude, by 0.0018 degrees, about 200 m, so the
        // enabling threshold the test expects lies between them.
        moveDriver("5.6091", "-0.1870");
        assertFalse(start.isEnabled());
        moveDriver("5.6073", "-0.1870");
        assertTrue(start.isEnabled());
    }

    @Test
    public void anAcceptOfARideAlreadyTakenShowsTheServersMessage() {
        HomeActivityForDriver home = signIn();
        RideRequestTest.offerRide("102");
        click(home, R.id.tvAccept);

        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("This ride request is no longer available", ShadowToast.getTextOfLatestToast());
        // An empty result, the default passed in, shows that no ride id was saved for the refused
        // request.
        assertEquals("", Pref.getStringValue(home, Const.rideRequestId, ""));
        assertEquals("0", firebase("/UserDetail/1/isModule"));
        assertEquals(View.GONE, home.findViewById(R.id.layAfterAccepSkipRide).getVisibility());
    }
}
