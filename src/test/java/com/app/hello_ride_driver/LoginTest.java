/*
 * Robolectric tests of signing in. A correct password stores the driver id, publishes the driver's
 * name and token to Firebase and shows the name on home. A stored driver id skips the form, a
 * wrong password shows the backend's message, and empty or malformed fields are stopped by a
 * dialog. Results are read from preferences, Firebase, toasts and the next started activity.
 */
package com.app.hello_ride_driver;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.app.hello_ride_driver.ui.LoginActivity;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void rightPasswordStoresTheDriverAndOpensHome() {
        HomeActivityForDriver home = signIn();

        assertEquals("1", Pref.getStringValue(home, Const.PREF_DRIVER_ID, ""));
        assertEquals("Kofi", firebase("/UserDetail/1/driver_firstname"));
        // The token written to Firebase must equal the one saved locally.
        assertEquals(Pref.getStringValue(home, Const.PREF_DRIVER_TOKEN, ""), firebase("/UserDetail/1/token"));
        assertEquals("Kofi Mensah", text(home, R.id.tvDriverName));
        // Scans every value in the "hello_ride_driver_pref" preferences, so the password must not
        // be stored under any key.
        assertFalse(home.getSharedPreferences("hello_ride_driver_pref", Context.MODE_PRIVATE).getAll().containsValue(PASSWORD));
    }

    @Test
    public void launchWithAStoredDriverGoesStraightHome() {
        // A driver id saved before the activity is built is what sends the launch straight to
        // home.
        Pref.setStringValue(RuntimeEnvironment.getApplication(), Const.PREF_DRIVER_ID, "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // getNextStartedActivity removes the queued intent, so a second call would return the
        // following intent or null.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivityForDriver.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_email)).setText(EMAIL);
        ((TextView) login.findViewById(R.id.et_password)).setText("wrong");
        click(login, R.id.btn_login);

        // The refusal comes back from the backend asynchronously, so the test waits for the toast.
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyOrMalformedFieldsAreRefusedBeforeAnyCall() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView email = login.findViewById(R.id.et_email);
        TextView password = login.findViewById(R.id.et_password);

        // The order of checks is: empty email, then email format ("driver.example.com" has no @),
        // then empty password. Each click shows the message for the first rule that fails.
        click(login, R.id.btn_login);
        assertEquals("Please enter your email.", dialogMessage());

        email.setText("driver.example.com");
        click(login, R.id.btn_login);
        assertEquals("Please enter a valid email address.", dialogMessage());

        email.setText(EMAIL);
        password.setText("");
        click(login, R.id.btn_login);
        assertEquals("Please enter your password.", dialogMessage());
        // None of the three refused clicks may start another activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
