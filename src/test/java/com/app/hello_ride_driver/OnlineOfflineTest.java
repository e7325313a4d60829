package com.app.hello_ride_driver;

import android.view.View;

import com.app.hello_ride_driver.ui.LoginActivity;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OnlineOfflineTest extends AppTest {

    @Test
    public void toggleChangesTheStatusAtTheBackendThenOnFirebaseAndMovesTheBanner() {
        signIn();
        HomeActivityForDriver home = launchAgain();
        View banner = home.findViewById(R.id.layOffline);
        assertEquals(View.GONE, banner.getVisibility());

        click(home, R.id.onOffSwitch);
        assertEquals("Offline", text(home, R.id.tvOnlineOffline));
        assertEquals(View.VISIBLE, banner.getVisibility());
        waitFor("driver_status 0", () -> "0".equals(firebase("/UserDetail/1/driver_status")));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(home, R.id.onOffSwitch);
        assertEquals("Online", text(home, R.id.tvOnlineOffline));
        waitFor("driver_status 1", () -> "1".equals(firebase("/UserDetail/1/driver_status")));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, banner.getVisibility());
    }

    /**
     * The app launched again by a driver who has signed in before, so Firebase holds the whole
     * driver node: home turns the toggle to the stored status (online) and hides the banner.
     */
    static HomeActivityForDriver launchAgain() {
        waitFor("the first home's version check", () -> HomeTest.logged("CheckVersion"));
        ShadowLog.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        HomeActivityForDriver home = startHome(shadowOf(login).getNextStartedActivity());
        waitFor("home online", () -> "Online".equals(text(home, R.id.tvOnlineOffline)) && HomeTest.logged("CheckVersion")
                && HomeTest.logged(Const.BASE_URL + Const.DRIVER_STATUS + " 200"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }
}
