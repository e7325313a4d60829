package com.app.hello_ride_driver.dialogbox;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
     * version_text is the server's message, version the new version and packageName the app whose
     * store page opens; the first four values are the caller's look of the dialog, not used here.
     */
    public static UpdateVersion newInstance(int radius, float downScaleFactor, boolean dimming, boolean debug,
                                            String version_text, String version, String packageName) {
        UpdateVersion fragment = new UpdateVersion();
        Bundle args = new Bundle();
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
        tvVersionText.setText(getArguments().getString(BUNDLE_KEY_VERSION_TEXT));
        tvVersion.setText(String.format(getResources().getString(R.string.update_version_new), getArguments().getString(BUNDLE_KEY_VERSION)));
        return view;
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
