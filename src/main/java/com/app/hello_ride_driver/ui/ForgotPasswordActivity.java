/*
 * Lets a driver ask for a password-reset code by email. The Send click checks the field in two
 * steps: isValid shows an error dialog for an empty or badly formed address, and isValidEmail then
 * checks it against Android's email pattern without showing anything. If both pass and the device
 * is online, callApi shows a progress indicator and runs ForgotPasswordApi with the trimmed
 * address. The activity is that request's ResponseListener, so onResponse hides the progress
 * indicator and then opens the verification screen or sends the driver back to login, depending on
 * the status code.
 */
package com.app.hello_ride_driver.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.api.ForgotPasswordApi;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Utils;

import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements ResponseListener {


    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.txt_login)
    TextView txtLogin;
    @BindView(R.id.ib_back)
    ImageButton ibBack;

    /**
     * Static, so the last address that passed isValid outlives this screen and can be read without
     * an intent; it is set before the pattern check, so it can hold an address that was never
     * sent.
     */
    public static String email;
    /**
     * Holds the most recent request; callApi builds a new one on each send.
     */
    ForgotPasswordApi forgotPasswordApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        // Registers this screen with Utils under its class name, as the other screens here do.
        Utils.addActivities("ForgotPasswordActivity", this);
        Utils.applyFontFace(this, findViewById(android.R.id.content).getRootView());
        // Keeps the soft keyboard closed when the screen first opens, until the email field is
        // tapped.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor only exists from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.statusbarcolor));
        }

    }

    @Override
    public void onResponse(String tag, Const.API_RESULT result, Object obj) {
        // Dismissed before any checks, so the progress indicator also goes away for tags and
        // results that are otherwise ignored.
        Utils.dismissProgress();
        if (tag == Const.FORGOT_PASSWORD_ACTION && result == Const.API_RESULT.SUCCESS) {
            // The listener passes the status as an Integer; unboxing anything else would throw
            // ClassCastException here.
            if ((int) obj == 1) {

                try {
                    Intent i = new Intent(this, VerificationCodeActivity.class);
                    // The email and the "forgot" marker travel as extras, so the verification
                    // screen can tell this reset flow apart from others.
                    i.putExtra("email", etEmail.getText().toString().trim());
                    i.putExtra("forgot", "forgot");
                    startActivity(i);
                } catch (Exception e) {
                    Log.e("Forgotpassword", e.toString());
                }
            }
        } else if (tag == Const.FORGOT_PASSWORD_ACTION && result == Const.API_RESULT.FAIL) {
            // Only status 2 is acted on for a failure; other failure codes just leave the driver
            // on this screen.
            if ((int) obj == 2) {
                Intent i = new Intent(this, LoginActivity.class);
                startActivity(i);
                // Order matters: login is started first, then the other registered screens are
                // closed, stored login data is cleared, and this screen finishes last.
                Utils.closeAllScreens();
                Utils.logOut(this);
                finish();
            }
        }
    }

    @Override
    public void onResponseWithObj(String tag, Const.API_RESULT result, JSONObject obj) {

    }


    /**
     * this method is used to handles all click events
     * of current screen
     */
    @OnClick({R.id.btn_send, R.id.txt_login, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // call api to send verification code
                Utils.hideKeyBoardFromView(ForgotPasswordActivity.this);
                // validate data
                if (isValid()) {
                    email = etEmail.getText().toString().trim();
                    // A failure here shows no message, because isValid has already shown every
                    // dialog it will show.
                    if (isValidEmail(email)) {
                        Utils.hideKeyBoardFromView(ForgotPasswordActivity.this);
                        callApi(1);
                    }
                }
                break;

            case R.id.txt_login:
                Utils.hideKeyBoardFromView(ForgotPasswordActivity.this);
                finish();
                break;

            case R.id.ib_back:
                Utils.hideKeyBoardFromView(ForgotPasswordActivity.this);
                finish();
                break;
        }
    }

    // validation for email id
    private boolean isValidEmail(CharSequence target) {
        // A null target counts as invalid instead of being passed to the matcher.
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * this method is used to call Server api
     */
    private void callApi(int tag) {
        // When offline, nothing happens: no progress indicator and no request.
        if (Utils.isOnline(this)) {
            Utils.showProgress(this);
            // Only tag 1 is handled; any other value shows the progress indicator without starting
            // a request.
            if (tag == 1) {
                forgotPasswordApi = new ForgotPasswordApi(this, this);
                forgotPasswordApi.execute(etEmail.getText().toString().trim());
            }
        }
    }

    /**
     * This method is used to check validation for email
     * error message will be shown if its invalid
     */
    public boolean isValid() {
        // An empty message means valid; the first failing check sets the message and moves focus
        // to the email field.
        String errorMsg = "";
        if (Utils.isEmpty(etEmail)) {
            errorMsg = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Your_Email));
            etEmail.requestFocus();
        } else if (!Utils.validateEmail(etEmail.getText().toString().trim())) {
            errorMsg = String.format(getResources().getString(R.string.Please_Enter_Valid), getResources().getString(R.string.Email_Address));
            etEmail.requestFocus();
        }


        if (!errorMsg.trim().isEmpty()) {
            Utils.showErrorDialog(this, errorMsg);
        }
        // Returns true only when no check produced a message, so it matches whether a dialog was
        // shown.
        return errorMsg.trim().isEmpty();
    }
}
