/*
 * Signs a driver in, or skips straight to the driver home screen when a saved driver id exists.
 * onCreate initializes Firebase before anything else and stores the device's ANDROID_ID in the
 * static deviceID and in Const.DEVICE_ID. It also fetches the Firebase messaging token, which
 * callApi fetches again if it is still missing when Login is tapped. A valid form runs LoginApi
 * with the trimmed email, the trimmed password and the token. onResponse then opens the home
 * screen for status 1, or shows a toast for failure status 3.
 */
package com.app.hello_ride_driver.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.api.LoginApi;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;
import com.app.hello_ride_driver.utils.Utils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;

/**
 * this screen is used to show login
 */
public class LoginActivity extends AppCompatActivity implements ResponseListener {

    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.txt_forgot_pass)
    TextView txtForgotPass;
    LoginApi loginApi;
    /**
     * Static, so other classes can read the ANDROID_ID after this screen has been created.
     */
    public static String deviceID;
    /**
     * The token can still be null after onCreate; callApi fetches it again before sending.
     */
    String firebaseNotificationToken = "";

    /**
     * This method is used to encode string
     */
    public static String EncodeString(String string) {
        return string.replace(".", ",");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before FirebaseInstanceId is used further down, so the
        // default Firebase app exists when the token is requested.
        FirebaseApp.initializeApp(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.statusbarcolor));
        }
        // ANDROID_ID is a per-device, per-app-signing-key identifier taken from the secure
        // settings.
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Const.DEVICE_ID = deviceID;

        // getToken returns null until Firebase has generated a token.
        firebaseNotificationToken = FirebaseInstanceId.getInstance().getToken();
        // Logs only whether a token arrived, never its value.
        Log.i("token-->>", "Refreshed token received: " + (firebaseNotificationToken != null));
        Utils.addActivities("LoginActivity", this);
        Utils.applyFontFace(this, findViewById(android.R.id.content).getRootView());
        // Runtime permission requests only exist from API 23 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Utils.askForPermission(this, Manifest.permission.INTERNET, Const.INTERNET);
        }

        // check for normal login data to directly move to home screen

        boolean isNormalLoginDataSet = !Pref.getStringValue(LoginActivity.this, Const.PREF_DRIVER_ID, "0").equalsIgnoreCase("0");
        // The saved driver id defaults to "0", meaning no login is stored; any other value opens
        // home, and this screen finishes so Back does not return to the form.
        if (isNormalLoginDataSet) {
            Intent i = new Intent(LoginActivity.this, HomeActivityForDriver.class);
            startActivity(i);
            finish();
        }

    }

    @Override
    public void onResponse(String tag, Const.API_RESULT result, Object obj) {
        Utils.dismissProgress();
        if (tag == Const.LOGIN_ACTION && result == Const.API_RESULT.SUCCESS) {
            int loginStatus = (int) obj;
            // Only status 1 is acted on; other success codes just hide the progress indicator.
            switch (loginStatus) {
                case 1:

                    // Closes the other screens registered with Utils, passing this screen's
                    // registered name.
                    Utils.closeAllScreens("LoginActivity");
                    Intent i = new Intent(LoginActivity.this, HomeActivityForDriver.class);
                    startActivity(i);
                    break;

            }

        } else if (tag == Const.LOGIN_ACTION && result == Const.API_RESULT.FAIL) {

            int loginStatus = (int) obj;
            switch (loginStatus) {
                case 3:
                    // Shows a toast built from the status object.
                    Toast.makeText(this, "" + obj, Toast.LENGTH_SHORT).show();

                    break;

            }

        }

    }

    @Override
    public void onResponseWithObj(String tag, Const.API_RESULT result, JSONObject obj) {

    }


    /**
     * this method is used to handle all clicked items
     */
    @OnClick({R.id.btn_login, R.id.txt_forgot_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:

                // hide keyboard
                if (isValid() && isValidEmail(etEmail.getText().toString().trim())) {
                    callApi(1);
                    // The keyboard is hidden only after a request has been attempted; if
                    // validation fails it stays open on the focused field.
                    Utils.hideKeyBoardFromView(LoginActivity.this);
                }
                break;

            case R.id.txt_forgot_pass:
                Utils.hideKeyBoardFromView(LoginActivity.this);
                Intent i = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(i);

                break;
        }
    }


    /**
     * this method is used to call Server api
     */
    private void callApi(int tag) {
        if (Utils.isOnline(this)) {
            Utils.showProgress(this);
            if (tag == 1) {
                // A token that was still missing at startup is fetched once more; if it is still
                // null, it is sent as null.
                if (firebaseNotificationToken == null || firebaseNotificationToken.equalsIgnoreCase("")) {
                    firebaseNotificationToken = FirebaseInstanceId.getInstance().getToken();
                    Log.i("token-->>", "Refreshed token received: " + (firebaseNotificationToken != null));
                }
                loginApi = new LoginApi(this, this);
                // The parameter order is email, password, token; the password is trimmed, so
                // leading or trailing spaces are dropped.
                loginApi.execute(etEmail.getText().toString().trim(), etPassword.getText().toString().trim(), firebaseNotificationToken);
            }
        }

    }

    // validation for email id
    private boolean isValidEmail(CharSequence target) {
        // A null target returns false instead of reaching the matcher.
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * This method is used to check validation for both email and password
     * error message will be shown if its invalid
     */
    public boolean isValid() {
        // Checks run in this order: email empty, email format, password empty. Only the first
        // failure is reported, and focus moves to that field. The password is checked only for
        // being non-empty.
        String errorMsg = "";
        if (Utils.isEmpty(etEmail)) {
            errorMsg = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Your_Email));
            etEmail.requestFocus();

        } else if (!Utils.validateEmail(etEmail.getText().toString().trim())) {
            errorMsg = String.format(getResources().getString(R.string.Please_Enter_Valid), getResources().getString(R.string.Email_Address));
            etEmail.requestFocus();

        } else if (Utils.isEmpty(etPassword)) {
            errorMsg = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Your_Password));
            etPassword.requestFocus();
        }

        if (!errorMsg.trim().isEmpty()) {
            Utils.showErrorDialog(this, errorMsg);
        }
        // True only when no check wrote a message.
        return errorMsg.trim().isEmpty();
    }

}
