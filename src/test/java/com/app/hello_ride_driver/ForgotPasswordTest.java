/*
 * Robolectric tests of the password reset request, opened from the sign-in screen's link. A
 * registered email opens the verification screen, which names the address. An empty field is
 * stopped by a dialog, and an unregistered email gets the backend's refusal as a toast with no
 * screen started.
 */
package com.app.hello_ride_driver;

import android.content.Intent;
import android.widget.TextView;

import com.app.hello_ride_driver.ui.ForgotPasswordActivity;
import com.app.hello_ride_driver.ui.LoginActivity;
import com.app.hello_ride_driver.ui.VerificationCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordTest extends AppTest {

    /** The sign-in screen's "Forgot password?" link, as a driver taps it. */
    private static ForgotPasswordActivity openForgotPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.txt_forgot_pass);
        // The reset screen is built from the intent the link started, so it receives that intent's
        // extras.
        return Robolectric.buildActivity(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aKnownEmailOpensTheVerificationScreenWithIt() {
        ForgotPasswordActivity forgot = openForgotPassword();
        ((TextView) forgot.findViewById(R.id.et_email)).setText(EMAIL);
        click(forgot, R.id.btn_send);

        // The next screen opens only after the backend answers, so the wait polls for a started
        // activity.
        waitFor("the verification screen", () -> shadowOf(forgot).peekNextStartedActivity() != null);
        Intent next = shadowOf(forgot).getNextStartedActivity();
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        VerificationCodeActivity code = Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
        assertEquals("A verification code has been sent to " + EMAIL + ".", text(code, R.id.tv_code_sent));
    }

    @Test
    public void anEmptyOrUnknownEmailIsRefused() {
        ForgotPasswordActivity forgot = openForgotPassword();
        // Taps Send with the email field still empty.
        click(forgot, R.id.btn_send);
        assertEquals("Please enter your email.", dialogMessage());

        ((TextView) forgot.findViewById(R.id.et_email)).setText("nobody@example.com");
        click(forgot, R.id.btn_send);
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("This email is not registered with us", ShadowToast.getTextOfLatestToast());
        // Null means the refusal started no further screen.
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }
}
