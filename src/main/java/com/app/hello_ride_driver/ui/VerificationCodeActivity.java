/*
 * Formats the message with the "email" extra in onCreate and offers two ways out. The back arrow
 * closes only this screen. The back-to-login button brings LoginActivity to the front and closes
 * this screen.
 */
package com.app.hello_ride_driver.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.utils.Utils;

/**
 * Shown after forgotPassword succeeds: tells the driver that a verification code was sent to the
 * email from the "email" extra and leads back to sign-in.
 */
public class VerificationCodeActivity extends AppCompatActivity {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_code_sent)
    TextView tvCodeSent;
    @BindView(R.id.btn_back_to_login)
    TextView btnBackToLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        ButterKnife.bind(this);
        Utils.applyFontFace(this, findViewById(android.R.id.content).getRootView());
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.statusbarcolor));
        }
        // The extra is the value for the placeholder in verification_code_sent; without it the
        // argument is null.
        tvCodeSent.setText(String.format(getResources().getString(R.string.verification_code_sent), getIntent().getStringExtra("email")));
    }

    @OnClick({R.id.ib_back, R.id.btn_back_to_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // Plain finish, so whatever screen opened this one shows again.
                finish();
                break;

            case R.id.btn_back_to_login:
                // back to the sign-in screen below, closing forgot password on the way
                Intent i = new Intent(this, LoginActivity.class);
                // CLEAR_TOP finishes every activity above an existing LoginActivity in the task,
                // and SINGLE_TOP reuses that instance rather than creating a new one; without one
                // below, a new LoginActivity starts.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                // Keeps this screen off the stack even when no LoginActivity was below to clear
                // it.
                finish();
                break;
        }
    }
}
