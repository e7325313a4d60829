/*
 * Lets the driver edit first name, last name and phone, filled in from Pref, with the email shown
 * as plain text. Save hides the keyboard and runs isValid. Only when that passes and the device is
 * online does it show the progress dialog and send the trimmed values through UpdateUserInfoApi.
 * The answer comes back to onResponseWithObj, which dismisses the dialog and, on success, shows a
 * confirmation and closes the screen. Back closes the screen without saving.
 */
package com.app.hello_ride_driver.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.api.UpdateUserInfoApi;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;
import com.app.hello_ride_driver.utils.Utils;

import org.json.JSONObject;

/**
 * Profile screen (an Activity, started from the drawer header's photo). The driver edits first
 * name, last name and phone; UpdateUserInfoApi saves them and stores the answer in Pref, which
 * HomeActivityForDriver.onResume reads back into the drawer.
 */
public class ProfileFragment extends AppCompatActivity implements ResponseListener {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.et_first_name)
    EditText etFirstName;
    @BindView(R.id.et_last_name)
    EditText etLastName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.btn_save)
    TextView btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Binding needs the content view set first, and must happen before the fields are filled
        // below.
        ButterKnife.bind(this);
        Utils.applyFontFace(this, findViewById(android.R.id.content).getRootView());
        // Keeps the keyboard hidden when the screen opens, even though editable fields have focus
        // available.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Window window = this.getWindow();
        // Clearing the translucent flag and asking the window to draw the system bar backgrounds
        // lets setStatusBarColor take effect. That call exists only from Lollipop on, so older
        // devices keep their default bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.statusbarcolor));
        }

        // Each field stays empty when its preference has never been written.
        etFirstName.setText(Pref.getStringValue(this, Const.PREF_DRIVER_FIRST_NAME, ""));
        etLastName.setText(Pref.getStringValue(this, Const.PREF_DRIVER_LAST_NAME, ""));
        etPhone.setText(Pref.getStringValue(this, Const.PREF_DRIVER_PHONE, ""));
        tvEmail.setText(Pref.getStringValue(this, Const.PREF_DRIVER_EMAIL, ""));
    }

    @Override
    public void onResponse(String tag, Const.API_RESULT result, Object obj) {

    }

    @Override
    public void onResponseWithObj(String tag, Const.API_RESULT result, JSONObject obj) {
        // UpdateUserInfoApi is the only api of this screen
        Utils.dismissProgress();
        // On FAIL only the dialog closes; the screen stays open with the edits in place, so the
        // driver can save again.
        if (result == Const.API_RESULT.SUCCESS) {
            Toast.makeText(this, R.string.profile_updated, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @OnClick({R.id.ib_back, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                Utils.hideKeyBoardFromView(this);
                finish();
                break;

            case R.id.btn_save:
                Utils.hideKeyBoardFromView(this);
                // isValid runs first, so an empty field shows its error even offline. When
                // offline, nothing is sent and no progress dialog appears.
                if (isValid() && Utils.isOnline(this)) {
                    Utils.showProgress(this);
                    UpdateUserInfoApi updateUserInfoApi = new UpdateUserInfoApi(this, this);
                    // The values are trimmed, matching the blank check in isValid, so spaces
                    // around a value are not sent.
                    updateUserInfoApi.execute(etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(), etPhone.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * First name, last name and phone must not be empty.
     */
    public boolean isValid() {
        // Stays empty unless a check fails. The else-if chain reports only the first empty field,
        // in screen order, and moves focus to it.
        String errorMsg = "";
        if (Utils.isEmpty(etFirstName)) {
            // The field's prompt string is formatted into Please_value to build the message.
            errorMsg = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.profile_enter_first_name));
            etFirstName.requestFocus();
        } else if (Utils.isEmpty(etLastName)) {
            errorMsg = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.profile_enter_last_name));
            etLastName.requestFocus();
        } else if (Utils.isEmpty(etPhone)) {
            errorMsg = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.profile_enter_phone));
            etPhone.requestFocus();
        }

        if (!errorMsg.trim().isEmpty()) {
            Utils.showErrorDialog(this, errorMsg);
        }
        // True only when no check failed. For example, all three fields filled gives true; a blank
        // last name gives false after its dialog has been shown.
        return errorMsg.trim().isEmpty();
    }
}
