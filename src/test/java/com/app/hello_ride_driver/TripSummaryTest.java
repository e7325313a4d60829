/*
 * Tests the screen shown after a trip ends. `summary()` reuses `TripTest`'s helpers to sign in,
 * accept and start ride 101, move the fix to the drop and tap Complete. Each test then either
 * submits a star review or skips it. Both paths must finish the activity, start `LoginActivity`,
 * and leave the expected rating on the backend's copy of the ride.
 */
package com.app.hello_ride_driver;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;

import com.app.hello_ride_driver.ui.LoginActivity;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TripSummaryTest extends AppTest {

    @Test
    public void reviewSendsTheStarsAndLeavesTheSummary() throws Exception {
        HomeActivityForDriver home = summary();
        // The first tap on `btnReview` only swaps the pay panel for the review panel; a later tap
        // is what submits.
        click(home, R.id.btnReview);
        assertEquals(View.GONE, home.findViewById(R.id.layPay).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layReview).getVisibility());

        // Clears earlier toasts so the wait below can only be met by the toast from this tap.
        ShadowToast.reset();
        click(home, R.id.btnReview);
        // With the rating bar still at zero stars, the submit is refused with a toast and the
        // activity stays open.
        waitFor("the refusal of no stars", () -> ShadowToast.getLatestToast() != null);
        assertEquals("User Review not submitted", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        ((RatingBar) home.findViewById(R.id.ratingBar)).setRating(4);
        click(home, R.id.btnReview);
        waitFor("the summary to close", home::isFinishing);
        // The backend returns the submitted rating as the string "4", not as a number.
        assertEquals("4", TripTest.backendRide("101").getString("rating"));
        assertLeftForSignIn(home);
    }

    @Test
    public void skipLeavesTheSummaryWithoutAReview() throws Exception {
        HomeActivityForDriver home = summary();
        click(home, R.id.tvSkip);

        assertTrue(home.isFinishing());
        assertLeftForSignIn(home);
        // Skipping sends no rating, so the backend's field stays empty, and the saved ride request
        // is cleared from preferences.
        assertEquals("", TripTest.backendRide("101").getString("rating"));
        assertEquals("", Pref.getStringValue(home, Const.rideRequestObjPrefKey, ""));
    }

    /** A ride taken from the request to its completion at the drop: the summary shows. */
    private HomeActivityForDriver summary() {
        HomeActivityForDriver home = TripTest.startedTrip(signIn());
        // Putting the fix exactly at the drop enables `btnStartTrip`, which at this stage
        // completes the trip.
        TripTest.gpsFix(TripTest.DROP_LAT, TripTest.DROP_LNG);
        click(home, R.id.btnStartTrip);
        // Advances the main looper 600 ms so that work posted with a delay after the tap runs
        // before the wait starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // `layReview` is null until the summary layout has been shown.
        waitFor("the trip summary", () -> home.findViewById(R.id.layReview) != null);
        return home;
    }

    private static void assertLeftForSignIn(Activity summary) {
        // The summary must have started `LoginActivity` as its next activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }
}
