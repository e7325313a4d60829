/*
 * Robolectric tests of the driver's home activity after sign-in. They cover the toolbar and driver
 * name, the fragment each drawer row opens, the map marker fed from Firebase, the version check
 * and its update dialog, and the permission and listener behaviour around the activity's
 * lifecycle. The current screen is read from the fragment in R.id.framHomeActivity. Handled
 * answers are detected through log lines under the "response-->>" tag, because the checks run
 * asynchronously.
 */
package com.app.hello_ride_driver;

import android.Manifest;
import android.app.Fragment;
import android.widget.TextView;

import com.app.hello_ride_driver.dialogbox.UpdateVersion;
import com.app.hello_ride_driver.ui.TutorialSliderActivity;
import com.app.hello_ride_driver.ui.fragments.EarningFrag;
import com.app.hello_ride_driver.ui.fragments.HelpFrag;
import com.app.hello_ride_driver.ui.fragments.HomeFrag;
import com.app.hello_ride_driver.ui.fragments.NotificationFrag;
import com.app.hello_ride_driver.ui.fragments.SettingsFrag;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTitleAndDriverAsksNoUpdateAtTheSameVersionAndEachRowOpensItsScreen() {
        HomeActivityForDriver home = signIn();
        assertEquals("Driver", text(home, R.id.tvToolBarTitle));
        assertEquals("Kofi Mensah", text(home, R.id.tvDriverName));
        assertEquals(HomeFrag.class, screen(home).getClass());
        // The version answer is waited for through its log entry. Only after that can the absence
        // of a dialog tagged "blur_sample" be trusted.
        waitFor("the version check", () -> logged("CheckVersion"));
        assertNull(home.getFragmentManager().findFragmentByTag("blur_sample"));

        // Rows and screens are parallel arrays: clicking rows[i] must leave an instance of
        // screens[i] in the frame.
        String[] rows = {"Home", "Earnings", "Notifications", "Tutorial", "Settings", "Help"};
        Class<?>[] screens = {HomeFrag.class, EarningFrag.class, NotificationFrag.class,
                TutorialSliderActivity.class, SettingsFrag.class, HelpFrag.class};
        for (int i = 0; i < rows.length; i++) {
            openMenuRow(home, rows[i]);
            assertEquals(screens[i], screen(home).getClass());
        }
    }

    @Test
    public void driverMarkerStandsAtTheFirebaseLocation() throws Exception {
        HomeActivityForDriver home = signIn();
        // Coordinates are written as strings under the driver's Firebase node for driver id 1.
        FirebaseDatabase.getInstance().getReference("/UserDetail/1/latitude").setValue("5.6037");
        FirebaseDatabase.getInstance().getReference("/UserDetail/1/longitude").setValue("-0.187");

        GoogleMap map = TripTest.map(home);
        // The marker appears only after the Firebase change reaches the app, so the test polls for
        // exactly one marker.
        waitFor("the driver's marker", () -> map.getMarkers().size() == 1);
        Marker marker = map.getMarkers().get(0);
        // The 1e-9 tolerance requires the parsed doubles to match the written strings.
        assertEquals(5.6037, marker.getPosition().latitude, 1e-9);
        assertEquals(-0.187, marker.getPosition().longitude, 1e-9);
        assertEquals("Hello Kofi", marker.getTitle());
    }

    @Test
    public void anotherServerVersionAsksForTheUpdate() throws Exception {
        // Both arguments name current_version, with 1.2.2 and 1.3.0, so the server's version no
        // longer matches what the app expects and the update dialog must appear.
        Backend.start("\"current_version\": \"1.2.2\"", "\"current_version\": \"1.3.0\"");
        HomeActivityForDriver home = signIn();

        waitFor("the update dialog", () -> home.getFragmentManager().findFragmentByTag("blur_sample") != null);
        UpdateVersion dialog = (UpdateVersion) home.getFragmentManager().findFragmentByTag("blur_sample");
        assertEquals("A new version of Hello Ride Driver is available. Please update to continue.",
                ((TextView) dialog.getView().findViewById(R.id.tv_version_text)).getText().toString());
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void aClosedHomeStopsHearingTheDriversDataAndPermissionsGrantedLaterCount() {
        // CALL_PHONE is denied before sign-in, so the home activity requests it at start. Granting
        // it afterwards must make isPermissionGranted true without a new request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        HomeActivityForDriver home = signIn();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(home.isPermissionGranted());

        // a second home, as a notification opens one, is closed again
        Robolectric.buildActivity(HomeActivityForDriver.class).setup().destroy();
        // A one-element array lets the lambda count calls, because lambdas can capture only
        // effectively final locals.
        int[] heard = {0};
        // The shared static callback is replaced after the second home is destroyed. An expected
        // count of 1 means a single listener fired for the one write.
        Const.fireBaseDataChangeInterface = data -> heard[0]++;
        FirebaseDatabase.getInstance().getReference("/UserDetail/1/vehicle_color").setValue("Blue");
        // Firebase callbacks are posted to the main looper, and idling it delivers them before the
        // count is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, heard[0]);
    }

    /** WebInterface logs each answer's address and code, HomeFrag each answer's tag as it handles it. */
    static boolean logged(String response) {
        // equals matches whole messages, so "CheckVersion" must be the complete logged text.
        return ShadowLog.getLogsForTag("response-->>").stream().anyMatch(log -> log.msg.equals(response));
    }


    /**
     * Returns the fragment currently filling the home frame, or null if there is none.
     */
    private static Fragment screen(HomeActivityForDriver home) {
        return home.getFragmentManager().findFragmentById(R.id.framHomeActivity);
    }
}
