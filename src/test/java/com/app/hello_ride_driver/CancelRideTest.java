/*
 * Robolectric tests of cancelling an accepted ride before the trip starts. The first test confirms
 * the cancel dialog and follows the finishing home screen into the reason screen it started. There
 * it checks that a reason is required, and that the chosen reason returns home, frees the driver,
 * removes the ride's Firebase node and is stored with the order on the backend. The second test
 * stops the backend first and expects the waiting dialog to close anyway.
 */
package com.app.hello_ride_driver;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hello_ride_driver.ui.cancel_ride_reason;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CancelRideTest extends AppTest {

    @Test
    public void aPickedReasonCancelsTheRideAndFreesTheDriver() throws Exception {
        HomeActivityForDriver home = AcceptTest.acceptRide(this);
        click(home, R.id.cancle_ride_before_start_trip);
        assertEquals("Are you sure you want to cancel this ride?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(home.isFinishing());
        // getNextStartedActivity() consumes the intent home started, so the reason screen is built
        // with its extras.
        cancel_ride_reason screen = Robolectric.buildActivity(cancel_ride_reason.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.list_cancel_reason);
        // The reasons come from the backend, so the adapter is set only after that call returns.
        waitFor("the reasons", () -> list.getAdapter() != null);
        // Lays the rows out as children, so getChildAt() and the count below see them.
        shadowOf(list).populateItems();
        assertEquals(4, list.getCount());
        assertEquals("Rider asked to cancel", ((TextView) list.getChildAt(1).findViewById(R.id.fortext)).getText().toString());

        click(screen, R.id.btn_cancel_ride);
        assertEquals("Please select a reason to cancel the ride", dialogMessage());

        // Index 1 is the second reason, the row checked above; tapping it selects it before the
        // second cancel tap.
        list.getChildAt(1).performClick();
        click(screen, R.id.btn_cancel_ride);
        waitFor("home", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivityForDriver.class.getName(), next.getComponent().getClassName());
        assertEquals("The ride has been cancelled.", ShadowToast.getTextOfLatestToast());
        RideRequestTest.assertDriverFree();
        assertNull(firebase("/RideRequest/" + RideRequestTest.KEY));
        assertTrue(backend("orderDetail", "{\"req_id\":\"101\"}").contains("\"cancel_reason\": \"Rider asked to cancel\""));
    }

    @Test
    public void reasonsThatCannotBeFetchedStillEndTheWait() {
        // With the backend down the fetch fails, and the test passes only once the last dialog
        // shown is no longer showing.
        Backend.stop();
        Robolectric.buildActivity(cancel_ride_reason.class).setup();
        waitFor("the failure", () -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
