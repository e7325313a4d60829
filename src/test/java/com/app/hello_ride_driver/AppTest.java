/*
 * Base class for the app's Robolectric tests. Before each test it starts the local backend, grants
 * the permissions the app asks for, empties the Firebase database, closes open screens and resets
 * static fields of Const, GpsConstant and GPSTracker, so no test sees state another left behind.
 * After each test it runs pending main-thread work and stops the backend. The helpers drive
 * screens the way a driver does: click() and waitFor() advance the main looper, firebase() reads a
 * path back, backend() posts to the backend directly, and text() and dialogMessage() read what is
 * shown.
 */
package com.app.hello_ride_driver;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hello_ride_driver.GpsPackage.GPSTracker;
import com.app.hello_ride_driver.GpsPackage.GpsConstant;
import com.app.hello_ride_driver.ui.LoginActivity;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in and an empty Firebase stand-in, with the app's
 * shared state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String EMAIL = "driver@example.com";
    protected static final String PASSWORD = "secret123";

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        // Granting these up front lets the app's permission checks pass without a runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        // Removing the root deletes every path, so each test starts from an empty database.
        FirebaseDatabase.getInstance().getReference().removeValue();
        Utils.closeAllScreens();
        Const.driverDataFirebase = null;
        Const.requestedUserDataObj = null;
        Const.requestKeyForFirebase = "";
        Const.requestKeyForRefreshPageinFirebase = "";
        Const.fireBaseDataChangeInterface = null;
        Const.fbDataChangeInterfaceOfRideRequest = null;
        GpsConstant.location = null;
        GpsConstant.gpsManager = null;
        GPSTracker.latitude = 0.0;
        GPSTracker.longitude = 0.0;
    }

    @After
    public void stopBackend() {
        // Pending main-thread work runs while the backend is still up, before it is stopped.
        shadowOf(getMainLooper()).idle();
        Backend.stop();
    }

    /** Runs the main looper (and waits for the background calls it waits on) until done holds. */
    protected static void waitFor(String what, BooleanSupplier done) {
        // The deadline is 40 seconds. Between looper passes, the 20 ms sleep lets background
        // threads such as network calls make progress.
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Signs in through the sign-in screen as a driver does; returns the home screen it opens. */
    protected HomeActivityForDriver signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_email)).setText(email);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        click(login, R.id.btn_login);
        // peek leaves the intent queued. getNextStartedActivity() below consumes it, so the home
        // screen is built from the intent the sign-in screen started, extras included.
        waitFor("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return startHome(shadowOf(login).getNextStartedActivity());
    }

    protected HomeActivityForDriver signIn() {
        return signIn(EMAIL, PASSWORD);
    }

    protected static HomeActivityForDriver startHome(Intent intent) {
        HomeActivityForDriver home = Robolectric.buildActivity(HomeActivityForDriver.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return home;
    }

    /** The value stored at a Firebase path, as the app's own listeners read it. */
    protected static Object firebase(String path) {
        // A one-element array lets the anonymous listener hand the value back out.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Idling delivers the callback. If it has not arrived by then, or the read is cancelled,
        // the method returns null, as it also does for an absent path.
        shadowOf(getMainLooper()).idle();
        return value[0];
    }

    /** Opens the drawer with the menu icon, as the screen draws its frames, and taps the row titled title. */
    protected static void openMenuRow(HomeActivityForDriver home, String title) {
        click(home, R.id.imgMenu);
        // Drawing the decor view onto a 1x1 canvas and idling 16 ms per pass advances the drawer's
        // animation. The loop stops once the drawer is open or after 50 frames, about 800 ms.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50 && !home.mDrawerLayout.isDrawerOpen(Gravity.START); i++) {
            home.getWindow().getDecorView().draw(frame);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        ListView list = home.findViewById(R.id.navdrawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position. Only a row
            // whose tvTitle matches is tapped, through its layBack view.
            View row = list.getAdapter().getView(i, null, list);
            TextView tvTitle = row.findViewById(R.id.tvTitle);
            if (tvTitle != null && title.contentEquals(tvTitle.getText())) {
                row.findViewById(R.id.layBack).performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        fail("no drawer row " + title);
    }

    /** A tap: ButterKnife takes the next tap only once the main looper has run. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        // The cast throws ClassCastException if the id is not a TextView, and a missing view gives
        // a NullPointerException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The backend stand-in's answer to a call, as the app would post it. */
    protected static String backend(String action, String data) throws Exception {
        // BASE_URL is the address Backend.start() set for this run.
        HttpURLConnection connection = (HttpURLConnection) new URL(Const.BASE_URL + action).openConnection();
        connection.setDoOutput(true);
        // The payload is wrapped as {"data": ...}, so data must already be JSON:
        // backend("orderDetail", "{\"req_id\":\"101\"}") posts {"data":{"req_id":"101"}}.
        connection.getOutputStream().write(("{\"data\":" + data + "}").getBytes("UTF-8"));
        return new String(connection.getInputStream().readAllBytes(), "UTF-8");
    }

    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown. Otherwise it expects the dialog to have an
        // android.R.id.message TextView, as alert dialogs do.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
