/*
 * Opens the profile screen from the drawer image and edits first name, last name and phone. After
 * saving, it checks the toast, the phone on Firebase and the drawer name once home has resumed.
 */
package com.app.hello_ride_driver;

import android.widget.TextView;

import com.app.hello_ride_driver.ui.fragments.ProfileFragment;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    @Test
    public void anEditedProfileLandsOnTheBackendAndTheDrawer() {
        HomeActivityForDriver home = signIn();
        click(home, R.id.profileImage);
        // Builds the profile activity from the intent home queued when the image was clicked.
        ProfileFragment profile = Robolectric.buildActivity(ProfileFragment.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Kofi", text(profile, R.id.et_first_name));

        ((TextView) profile.findViewById(R.id.et_first_name)).setText("Kwame");
        ((TextView) profile.findViewById(R.id.et_last_name)).setText("Asante");
        ((TextView) profile.findViewById(R.id.et_phone)).setText("+233 20 999 8877");
        // Home is paused while the profile is in front and resumed afterwards. The drawer name is
        // checked only after the resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        click(profile, R.id.btn_save);

        waitFor("the profile to close", profile::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertEquals("+233 20 999 8877", firebase("/UserDetail/1/driver_phone"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals("Kwame Asante", text(home, R.id.tvDriverName));
    }
}
