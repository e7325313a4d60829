package com.app.hello_ride_driver.dialogbox;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.utils.Utils;

/**
 * Tells the driver that a newer version of the app is out and opens its store page. HomeFrag shows
 * it when the server's version differs from the installed one.
 */
public class UpdateVersion extends DialogFragment {

    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
    private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";
    private static final String BUNDLE_KEY_VERSION_TEXT = "bundle_key_version_text";
    private static final String BUNDLE_KEY_VERSION = "bundle_key_version";
    private static final String BUNDLE_KEY_PACKAGE_NAME = "bundle_key_package_name";

    @BindView(R.id.tv_version_text)
    TextView tvVersionText;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.btn_update)
    TextView btnUpdate;

    /**
     * radius and downScaleFactor are the background blur settings, dimming dims the screen behind
     * the dialog and debug logs these settings; version_text is the server's message, version the
     * new version and packageName the app whose store page opens.
     */
    public static UpdateVersion newInstance(int radius, float downScaleFactor, boolean dimming, boolean debug,
                                            String version_text, String version, String packageName) {
        UpdateVersion fragment = new UpdateVersion();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
        args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        args.putBoolean(BUNDLE_KEY_DIMMING, dimming);
        args.putBoolean(BUNDLE_KEY_DEBUG, debug);
        args.putString(BUNDLE_KEY_VERSION_TEXT, version_text);
        args.putString(BUNDLE_KEY_VERSION, version);
        args.putString(BUNDLE_KEY_PACKAGE_NAME, packageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_update_version, container, false);
        Utils.applyFontFace(getActivity(), view);
        ButterKnife.bind(this, view);
        if (getArguments().getBoolean(BUNDLE_KEY_DEBUG)) {
            Log.d("UpdateVersion", "radius " + getArguments().getInt(BUNDLE_KEY_BLUR_RADIUS)
                    + " downScaleFactor " + getArguments().getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR)
                    + " dimming " + getArguments().getBoolean(BUNDLE_KEY_DIMMING));
        }
        tvVersionText.setText(getArguments().getString(BUNDLE_KEY_VERSION_TEXT));
        tvVersion.setText(String.format(getResources().getString(R.string.update_version_new), getArguments().getString(BUNDLE_KEY_VERSION)));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!getArguments().getBoolean(BUNDLE_KEY_DIMMING)) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    @OnClick(R.id.btn_update)
    public void onClick(View view) {
        String packageName = getArguments().getString(BUNDLE_KEY_PACKAGE_NAME);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
