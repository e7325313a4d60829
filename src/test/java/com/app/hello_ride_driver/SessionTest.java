/*
 * Checks the two ways a session can end from elsewhere. One is a different token written to the
 * driver's Firebase node. The other is a backend answer rejecting a token made stale by a later
 * sign-in. Both must finish home, start the sign-in screen and clear the stored driver id.
 */
package com.app.hello_ride_driver;

import android.content.Intent;

import com.app.hello_ride_driver.ui.LoginActivity;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTest {

    @Test
    public void anotherTokenOnFirebaseLogsOut() {
        HomeActivityForDriver home = signIn();

        FirebaseDatabase.getInstance().getReference("/UserDetail/1/token").setValue("token-of-another-phone");
        waitFor("the logout", home::isFinishing);

        assertSignIn(home);
        // A token change on Firebase leaves islogin at "1", unlike a sign-out, which sets it to
        // "0".
        assertEquals("1", firebase("/UserDetail/1/islogin"));
    }

    @Test
    public void aStaleTokenAnswerShowsItsMessageAndLogsOut() throws Exception {
        HomeActivityForDriver home = signIn();
        signInOnAnotherPhone();

        // Any backend call carrying the old token is enough; the status change from the switch is
        // one such call.
        click(home, R.id.onOffSwitch);
        waitFor("the logout", home::isFinishing);

        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
        assertSignIn(home);
    }

    private static void assertSignIn(HomeActivityForDriver home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", Pref.getStringValue(home, Const.PREF_DRIVER_ID, ""));
    }

    /** The backend issues a new token, so the one this phone holds goes stale. */
    private static void signInOnAnotherPhone() throws Exception {
        // A login POST for the same driver sent straight to the backend, outside the app. The
        // backend issues a new token while the app keeps its old one.
        HttpURLConnection post = (HttpURLConnection) new URL(Const.BASE_URL + Const.LOGIN_ACTION).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"data\":{\"driver_email\":\"" + EMAIL + "\",\"driver_password\":\"" + PASSWORD + "\"}}").getBytes());
        // A 200 here confirms the login went through before the app makes its own call.
        assertEquals(200, post.getResponseCode());
    }
}
