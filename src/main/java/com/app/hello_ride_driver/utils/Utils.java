package com.app.hello_ride_driver.utils;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.customController.FiraSansBoldButton;
import com.app.hello_ride_driver.customController.FiraSansBoldTextView;
import com.app.hello_ride_driver.customController.FiraSansRegularButton;
import com.app.hello_ride_driver.customController.FiraSansRegularTextView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers shared by the screens and the api classes.
 */
public class Utils {

    /**
     * The request sound, created by MyGcmListenerService on the first push and stopped by
     * HomeFrag when the driver answers.
     */
    public static MediaPlayer mediaPlayer = null;

    private static final String TAG = "Utils-->>";
    private static final long ANIM_DURATION = 500;
    private static ProgressDialog progressDialog = null;
    private static Typeface regularTypeface = null;
    private static Typeface boldTypeface = null;
    /**
     * Open screens registered with addActivities, by name.
     */
    private static final Map<String, Activity> screens = new LinkedHashMap<>();

    public static void print(String tag, String message) {
        Log.e(tag, "" + message);
    }

    public static void print(String tag, Exception e) {
        Log.e(tag, "" + e, e);
    }

    /**
     * True when the device has a connected network. Callers skip their request otherwise.
     */
    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            Log.e(TAG, "isOnline " + e.toString());
            return false;
        }
    }

    /**
     * Shows the one shared, non-cancelable progress dialog on the given screen, replacing one
     * that is still showing.
     */
    public static void showProgress(Context context) {
        dismissProgress();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "showProgress " + e.toString());
            progressDialog = null;
        }
    }

    /**
     * Dismisses the shared progress dialog if one is showing. It may be called from any thread
     * (the dialog posts its dismissal to its own thread) and any number of times.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "dismissProgress " + e.toString());
        }
        progressDialog = null;
    }

    /**
     * Registers an open screen under a name, for closeAllScreens. A new screen of the same name
     * replaces the old entry.
     */
    public static void addActivities(String screenName, Activity activity) {
        screens.put(screenName, activity);
    }

    /**
     * Finishes every registered screen.
     */
    public static void closeAllScreens() {
        for (Activity activity : screens.values()) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        screens.clear();
    }

    /**
     * Finishes the screen registered under the given name (e.g. "LoginActivity" once the driver
     * has signed in); the others stay open.
     */
    public static void closeAllScreens(String screenName) {
        Activity activity = screens.remove(screenName);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Signs the driver out on this device: clears the stored driver and ride and the shared
     * in-memory state. The caller opens the login screen.
     */
    public static void logOut(Context context) {
        Pref.logout(context);
        clearRideState();
        Const.driverDataFirebase = null;
    }

    /**
     * Clears the current ride: its prefs and the shared state that HomeFrag fills from the ride
     * request.
     */
    public static void removeTmpPrefAndOldData(Context context) {
        Pref.setStringValue(context, Const.rideRequestId, "");
        Pref.setStringValue(context, Const.rideRequestUserId, "");
        Pref.setStringValue(context, Const.module_typeKEY, "");
        Pref.setStringValue(context, Const.notificationTimeKey, "");
        Pref.setStringValue(context, Const.rideRequestObjPrefKey, "");
        Pref.setStringValue(context, Const.PREF_REQUESTKEYFORFIREBASE, "");
        Pref.setStringValue(context, Const.PREF_DISPLAY_AMT, "");
        Pref.setStringValue(context, Const.PREF_TOTAL_MILE, "");
        clearRideState();
    }

    private static void clearRideState() {
        Const.requestedUserDataObj = null;
        Const.requestKeyForFirebase = "";
        Const.requestKeyForRefreshPageinFirebase = "";
    }

    public static void hideKeyBoardFromView(Activity activity) {
        try {
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = activity.getWindow().getDecorView();
            }
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Log.e(TAG, "hideKeyBoardFromView " + e.toString());
        }
    }

    /**
     * True when the field holds nothing but blanks.
     */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public static boolean validateEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The SHA-256 of a password, in hex: the app keeps this, not the password, to check the old
     * password before a change.
     */
    public static String passwordHash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shows the message in a dialog titled with the app name, closed by OK.
     */
    public static void showErrorDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Asks for the permission unless it is already granted; the answer comes to the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void askForPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * Calls the number directly when the CALL_PHONE permission is granted, otherwise opens the
     * dialer with it.
     */
    public static void makeCall(Context context, String phone) {
        try {
            boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "makeCall " + e.toString());
        }
    }

    /**
     * Gives every text view under the view the FiraSans asset font: bold text gets
     * FiraSans-Bold, the rest FiraSans-Regular. The FiraSans* controls already carry theirs.
     */
    public static void applyFontFace(Context context, View view) {
        try {
            if (regularTypeface == null) {
                regularTypeface = Typeface.createFromAsset(context.getAssets(), "FiraSans-Regular.ttf");
                boldTypeface = Typeface.createFromAsset(context.getAssets(), "FiraSans-Bold.otf");
            }
            setFontFace(view);
        } catch (Exception e) {
            Log.e(TAG, "applyFontFace " + e.toString());
        }
    }

    private static void setFontFace(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setFontFace(viewGroup.getChildAt(i));
            }
        } else if (view instanceof TextView
                && !(view instanceof FiraSansBoldTextView || view instanceof FiraSansRegularTextView
                || view instanceof FiraSansBoldButton || view instanceof FiraSansRegularButton)) {
            TextView textView = (TextView) view;
            Typeface typeface = textView.getTypeface();
            textView.setTypeface(typeface != null && typeface.isBold() ? boldTypeface : regularTypeface);
        }
    }

    /**
     * Slides a panel in from below (isShow true: it is made visible first) or out downwards
     * (isShow false: it is GONE once the slide ends). A later call takes over from a slide still
     * running.
     */
    public static void animOfLayout(Context context, final View view, boolean isShow) {
        view.animate().cancel();
        float height = view.getHeight();
        if (isShow) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationY(height);
            view.animate().translationY(0).setDuration(ANIM_DURATION).setListener(null);
        } else {
            view.animate().translationY(height).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
                boolean isCanceled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    isCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isCanceled) {
                        view.setVisibility(View.GONE);
                        view.setTranslationY(0);
                    }
                }
            });
        }
    }
}
