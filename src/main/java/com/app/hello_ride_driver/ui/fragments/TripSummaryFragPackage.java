/*
 * Shows the driver's end-of-trip screen for a package ride: the total amount first, then a
 * like/dislike panel that posts feedback for the current request. Views are bound and the amount
 * filled when findId runs from onCreateView, reading the shared Const rider data. The like and
 * dislike icons each start a ShareExperiance request whose result comes back through
 * onResponseWithObj. Every exit path goes through gotoHome, which clears temporary trip data and
 * restarts the app at LoginActivity.
 */
package com.app.hello_ride_driver.ui.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.api.ShareExperiance;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.ui.LoginActivity;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Utils;

import org.json.JSONObject;

public class TripSummaryFragPackage extends Fragment implements ResponseListener {
    LinearLayout layPay, layReview;
    ImageView imgDisLike, imgLike;
    TextView tvUserNameWhilePayScreen;
    TextView tvAmt;
    Button btnReview;
    TextView tvSkip;
    String strLike = "1";

    public TripSummaryFragPackage() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View VIEW = inflater.inflate(R.layout.frag_trip_summary_package, container, false);

        findId(VIEW);

        ((HomeActivityForDriver) getActivity()).imgMenu.setImageResource(R.drawable.ic_close);
        // Stores the close state in the shared Const.currentLogo string to match the close icon
        // set on the host toolbar.
        Const.currentLogo = "" + Const.DRAWER_LOGO.CLOSE;
        ((HomeActivityForDriver) getActivity()).tvToolBarTitle.setText("Trip Summary");

        return VIEW;
    }

    private void findId(View VIEW) {
        layPay = VIEW.findViewById(R.id.layPay);
        layReview = VIEW.findViewById(R.id.layReview);
        imgDisLike = VIEW.findViewById(R.id.imgDisLike);
        imgLike = VIEW.findViewById(R.id.imgLike);
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isOnline(getActivity())) {
                    Utils.showProgress(getActivity());
                    ShareExperiance shareExperiance = new ShareExperiance(getActivity(), TripSummaryFragPackage.this);
                    // Sends "1" for a like against the current request ID; the dislike icon below
                    // sends "2".
                    shareExperiance.execute(Const.driverDataFirebase.getRequestID(), "1");
                }
            }
        });
        imgDisLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline neither icon sends anything or shows a message.
                if (Utils.isOnline(getActivity())) {
                    Utils.showProgress(getActivity());
                    ShareExperiance shareExperiance = new ShareExperiance(getActivity(), TripSummaryFragPackage.this);
                    shareExperiance.execute(Const.driverDataFirebase.getRequestID(), "2");
                }
            }
        });
        tvUserNameWhilePayScreen = VIEW.findViewById(R.id.tvUserNameWhilePayScreen);
        tvAmt = VIEW.findViewById(R.id.tvAmt);

        tvSkip = VIEW.findViewById(R.id.tvSkip);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping needs no separate cleanup because gotoHome clears the temporary data
                // itself.
                gotoHome();
            }
        });

        btnReview = VIEW.findViewById(R.id.btnReview);

        btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the state here: "Next" with the review panel hidden swaps panels
                // and relabels the button "Home", and a tap on "Home" leaves the screen.
                if (btnReview.getText().toString().equalsIgnoreCase("Next") && layReview.getVisibility() == View.GONE) {
                    layPay.setVisibility(View.GONE);
                    layReview.setVisibility(View.VISIBLE);
                    btnReview.setText("Home");
                } else if (btnReview.getText().toString().equalsIgnoreCase("Home") && layReview.getVisibility() == View.VISIBLE) {
                    gotoHome();
                }
            }
        });
        setSummaryData();
    }

    /**
     * Unlike the regular trip summary, the total amount string is shown as received, with no
     * symbol split and no stored display amount.
     */
    void setSummaryData() {
        ((HomeActivityForDriver) getActivity()).tvToolBarTitle.setText("Trip Summary");
        try {
            if (Const.requestedUserDataObj == null) {
                tvAmt.setText(Const.requestedUserDataFun(getActivity()).getTotal_amt());
            } else {
                tvAmt.setText(Const.requestedUserDataObj.getTotal_amt());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResponse(String tag, Const.API_RESULT result, Object obj) {

    }

    @Override
    public void onResponseWithObj(String tag, Const.API_RESULT result, JSONObject obj) {
        //if progress not dismiss then dismiss the progress
        try {
            Utils.dismissProgress();
        } catch (Exception e) {
            Log.e("progressbar-->>", e.toString());
        }
        // Only the ShareExperiance result is handled; responses with other tags are ignored.
        if (tag == Const.ShareExperiance
                && result == Const.API_RESULT.SUCCESS) {
            gotoHome();
        } else if (tag == Const.ShareExperiance
                && result == Const.API_RESULT.FAIL) {
            // A failed submission still ends on the home flow after the toast, so the driver is
            // never held on this screen.
            Toast.makeText(getActivity(), "User Review not submitted", Toast.LENGTH_LONG).show();
            gotoHome();
        }
    }

    /**
     * Clears temporary trip data first, then opens LoginActivity in a new, cleared task and
     * finishes the host activity so back navigation cannot return here.
     */
    void gotoHome() {
        Utils.removeTmpPrefAndOldData(getActivity());
        startActivity(new Intent(getActivity(), LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        getActivity().finish();
    }
}
