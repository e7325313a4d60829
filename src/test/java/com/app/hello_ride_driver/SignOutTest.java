/*
 * Signing out from the drawer must set islogin to "0" on Firebase, clear the stored driver id and
 * token, finish home and open the sign-in screen.
 */
package com.app.hello_ride_driver;

import android.content.Intent;

import com.app.hello_ride_driver.ui.LoginActivity;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SignOutTest extends AppTest {

    @Test
    public void signOutLogsOutAtTheBackendAndOnFirebaseAndOpensSignIn() {
        HomeActivityForDriver home = signIn();
        // islogin is "1" after sign-in, so the later "0" shows that the sign-out wrote it.
        assertEquals("1", firebase("/UserDetail/1/islogin"));

        openMenuRow(home, "Sign Out");
        waitFor("the sign-in screen", home::isFinishing);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", firebase("/UserDetail/1/islogin"));
        assertEquals("", Pref.getStringValue(home, Const.PREF_DRIVER_ID, ""));
        assertEquals("", Pref.getStringValue(home, Const.PREF_DRIVER_TOKEN, ""));
    }
}
