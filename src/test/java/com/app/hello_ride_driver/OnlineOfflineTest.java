/*
 * Checks the online switch. Each click flips the label and shows or hides the offline banner, and
 * the new driver_status ("0" offline, "1" online) then reaches the driver's Firebase node.
 */
package com.app.hello_ride_driver;

import android.view.View;

import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OnlineOfflineTest extends AppTest {

    @Test
    public void toggleChangesTheStatusAtTheBackendThenOnFirebaseAndMovesTheBanner() {
        HomeActivityForDriver home = signIn();
        View banner = home.findViewById(R.id.layOffline);
        assertEquals(View.GONE, banner.getVisibility());

        click(home, R.id.onOffSwitch);
        assertEquals("Offline", text(home, R.id.tvOnlineOffline));
        assertEquals(View.VISIBLE, banner.getVisibility());
        waitFor("driver_status 0", () -> "0".equals(firebase("/UserDetail/1/driver_status")));

        // Moves the main looper clock on one second, so delayed work from the first toggle runs
        // before the second one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(home, R.id.onOffSwitch);
        assertEquals("Online", text(home, R.id.tvOnlineOffline));
        waitFor("driver_status 1", () -> "1".equals(firebase("/UserDetail/1/driver_status")));
        // The banner hides after a delay, so the clock is moved on 600 ms before checking that it
        // is gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, banner.getVisibility());
    }
}
