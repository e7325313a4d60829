/*
 * Lets a signed-in driver change the password. The Update click hashes the typed current password
 * with Utils.passwordHash and compares it with the stored value PREF_DRIVER_PASSWORD. It then
 * requires the new password to be non-empty and equal to the retyped one. If the device is online,
 * it shows a progress indicator and runs ResetPasswordApi with the new password. The result
 * arrives through onResponseWithObj, which on success shows a toast and restarts the driver home
 * screen in a fresh task; onResponse does nothing here.
 */
package com.app.hello_ride_driver.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.app.hello_ride_driver.api.ResetPasswordApi;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;
import com.app.hello_ride_driver.utils.Utils;

import org.json.JSONObject;

public class UpdatePasswordActivity extends AppCompatActivity implements ResponseListener {

    @BindView(R.id.img_back)
    ImageButton imgBack;
    @BindView(R.id.et_current_password)
    EditText etCurrentPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_retype_password)
    EditText etRetypePassword;
    @BindView(R.id.btn_update)
    TextView btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ButterKnife.bind(this);
        // The layout's toolbar serves as the action bar, with its default title hidden.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.statusbarcolor));
        }
    }

    @Override
    public void onResponse(String tag, Const.API_RESULT result, Object obj) {


    }

    @Override
    public void onResponseWithObj(String tag, Const.API_RESULT result, JSONObject obj) {
        // Dismissed first, so the progress indicator goes away on every response, including
        // failures that are otherwise ignored.
        Utils.dismissProgress();
        // The tag is compared ignoring case, and only a success result is handled, so a failure
        // leaves the form as it was.
        if (tag.equalsIgnoreCase(Const.resetPassword) && result == Const.API_RESULT.SUCCESS) {
            Toast.makeText(this, "Your Password Change successfully...!!!!", Toast.LENGTH_SHORT).show();
            // setFlags replaces what addFlags set, so the intent carries only NEW_TASK and
            // CLEAR_TASK. Together these clear the existing back stack and start home as its only
            // screen.
            Intent i = new Intent(this, HomeActivityForDriver.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }

    @OnClick({R.id.img_back, R.id.btn_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Back only closes this screen; it does not check or send anything.
                finish();
                break;
            // The stored value is compared with the hash of the untrimmed text in the
            // current-password field, ignoring case.
            case R.id.btn_update:
                // do vallidation here

                if (Pref.getStringValue(this, Const.PREF_DRIVER_PASSWORD, "").equalsIgnoreCase(Utils.passwordHash(etCurrentPassword.getText().toString()))) {
                    // Both new-password fields are compared exactly, without trimming; only the
                    // new value is sent.
                    if (!etNewPassword.getText().toString().isEmpty() && etNewPassword.getText().toString().equals(etRetypePassword.getText().toString())) {
                        // When offline, nothing is shown and no request is made.
                        if (Utils.isOnline(this)) {
                            Utils.showProgress(this);
                            ResetPasswordApi resetPasswordApi = new ResetPasswordApi(this, this);
                            resetPasswordApi.execute(etNewPassword.getText().toString());
                        }

                    } else {
                        // The problem is reported twice: as a toast and as an inline error on the
                        // retype field.
                        Toast.makeText(this, R.string.Please_Enter_new_password_and_confirm_password_proper, Toast.LENGTH_SHORT).show();
                        etRetypePassword.setError(getResources().getString(R.string.Please_Enter_new_password_and_confirm_password_proper));
                    }

                } else {
                    // A wrong current password is reported both as a toast and as an inline error
                    // on its field, and nothing is sent.
                    Toast.makeText(this, R.string.Please_Enter_Old_Password_Proper, Toast.LENGTH_SHORT).show();
                    etCurrentPassword.setError(getResources().getString(R.string.Please_Enter_Old_Password_Proper));
                }
                break;
        }
    }
}
