package com.app.hello_ride_driver.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.adapter.CancelableReasonAdapter;
import com.app.hello_ride_driver.api.CancelRideApi;
import com.app.hello_ride_driver.api.CancelRideReasonListApi;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Utils;

import org.json.JSONObject;

/**
 * Lists the cancel reasons of an accepted ride. The picked reason lives in CancelableReasonAdapter's
 * static id/detail; Cancel Ride sends it through CancelRideApi, which frees the driver and opens
 * home by itself.
 */
public class cancel_ride_reason extends AppCompatActivity implements ResponseListener {

    @BindView(R.id.ib_back)
    ImageView ibBack;
    @BindView(R.id.list_cancel_reason)
    ListView listCancelReason;
    @BindView(R.id.btn_cancel_ride)
    TextView btnCancelRide;

    private static cancel_ride_reason instance;
    CancelableReasonAdapter cancelableReasonAdapter;

    public static cancel_ride_reason getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_ride_reason);
        ButterKnife.bind(this);
        instance = this;
        Utils.applyFontFace(this, findViewById(android.R.id.content).getRootView());
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.statusbarcolor));
        }
        // the picked reason is static, so a pick from an earlier cancel is cleared first
        CancelableReasonAdapter.id = null;
        CancelableReasonAdapter.detail = "";
        callApi();
    }

    /**
     * this method is used to call Server api
     */
    private void callApi() {
        if (Utils.isOnline(this)) {
            Utils.showProgress(this);
            CancelRideReasonListApi cancelRideReasonListApi = new CancelRideReasonListApi(this, this);
            cancelRideReasonListApi.execute();
        }
    }

    /**
     * Redraws the list, so the reason the adapter has just stored as picked shows checked.
     */
    public void forrecallreasonlist() {
        cancelableReasonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(String tag, Const.API_RESULT result, Object obj) {

    }

    @Override
    public void onResponseWithObj(String tag, Const.API_RESULT result, JSONObject obj) {
        Utils.dismissProgress();
        if (tag.equalsIgnoreCase(Const.cancelReasonList) && result == Const.API_RESULT.SUCCESS) {
            cancelableReasonAdapter = new CancelableReasonAdapter(this, CancelRideReasonListApi.reasonid, CancelRideReasonListApi.reasondetails);
            listCancelReason.setAdapter(cancelableReasonAdapter);
        }
    }

    @OnClick({R.id.ib_back, R.id.btn_cancel_ride})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.btn_cancel_ride:
                if (CancelableReasonAdapter.id == null) {
                    Utils.showErrorDialog(this, getResources().getString(R.string.cancel_reason_select));
                } else if (Utils.isOnline(this)) {
                    // the ride is cancelled before its trip starts, so no metres were driven
                    CancelRideApi cancelRideApi = new CancelRideApi(this, this);
                    cancelRideApi.execute("0", CancelableReasonAdapter.detail);
                }
                break;
        }
    }

    /**
     * HomeFrag finished home when it opened this screen, so going back without cancelling opens
     * home again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivityForDriver.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
