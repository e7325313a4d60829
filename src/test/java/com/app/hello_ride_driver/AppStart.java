/*
 * Launches the app's entry screen once under Robolectric and prints what it shows. The local
 * backend starts first. The launcher activity is then looked up from the package manager's launch
 * intent and built through its lifecycle, and the main looper is idled before print() walks its
 * view tree depth-first. The backend is stopped in the finally block even when startup throws.
 */
package com.app.hello_ride_driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the backend stand-in, then the app's launcher activity on the
 * Robolectric host, then the texts its screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Backend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Class.forName returns Class<?>, so the cast to an Activity subclass is unchecked.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(getMainLooper()).idle();
            System.out.println("== " + launcher.getSimpleName() + " shows:");
            print(activity.getWindow().getDecorView());
        } finally {
            Backend.stop();
        }
    }

    private static void print(View view) {
        // isShown() is false when the view or any ancestor is not visible, so returning here skips
        // a hidden group's whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead, so empty input fields still appear in the
            // output.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
