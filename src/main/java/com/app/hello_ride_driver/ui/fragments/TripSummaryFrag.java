/*
 * Shows the driver's end-of-trip screen, first a payment panel with the rider's name and amount,
 * then a star-rating panel whose value is posted to the server for the current request. It reads
 * rider data from the shared Const fields and the amount from preferences when setSummaryData runs
 * from findId during onCreateView. The review button works in two taps: the first swaps the
 * panels, the second starts a UserReview request that reports back through onResponseWithObj.
 * Leaving by skip or by a successful review restarts the app at LoginActivity in a fresh task.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.api.UserReview;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.ui.LoginActivity;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;
import com.app.hello_ride_driver.utils.Utils;

import org.json.JSONObject;

public class TripSummaryFrag extends Fragment implements ResponseListener {
    LinearLayout layPay, layReview;
    TextView tvUserNameWhilePayScreen;
    RatingBar ratingBar;
    TextView tvAmt, tvUserNameWhileRatingScreen;
    Button btnReview;
    TextView tvSkip;
    /**
     * First space-separated token of the trip's total amount string, reused as the prefix of the
     * displayed fare.
     */
    String Currency_Symbol;

    public TripSummaryFrag() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View VIEW = inflater.inflate(R.layout.frag_trip_summary, container, false);

        findId(VIEW);

        ((HomeActivityForDriver) getActivity()).imgMenu.setImageResource(R.drawable.ic_close);
        // Stores the close state in the shared Const.currentLogo string so it matches the close
        // icon just set on the host toolbar.
        Const.currentLogo = "" + Const.DRAWER_LOGO.CLOSE;
        ((HomeActivityForDriver) getActivity()).tvToolBarTitle.setText("Trip Summary");

        return VIEW;
    }

    private void findId(View VIEW) {
        layPay = VIEW.findViewById(R.id.layPay);
        layReview = VIEW.findViewById(R.id.layReview);
        tvUserNameWhilePayScreen = VIEW.findViewById(R.id.tvUserNameWhilePayScreen);
        ratingBar = VIEW.findViewById(R.id.ratingBar);
        tvAmt = VIEW.findViewById(R.id.tvAmt);
        tvUserNameWhileRatingScreen = VIEW.findViewById(R.id.tvUserNameWhileRatingScreen);

        tvSkip = VIEW.findViewById(R.id.tvSkip);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Temporary trip data is cleared before leaving, so skipping still resets the app
                // for the next ride.
                Utils.removeTmpPrefAndOldData(getActivity());
                gotoHome();
            }
        });

        btnReview = VIEW.findViewById(R.id.btnReview);
        btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label stays "Review" in both steps, so the panel visibility alone
                // decides whether this tap reveals the rating panel or submits it.
                if (btnReview.getText().toString().equalsIgnoreCase("Review") && layReview.getVisibility() == View.GONE) {
                    layPay.setVisibility(View.GONE);
                    layReview.setVisibility(View.VISIBLE);
                } else if (btnReview.getText().toString().equalsIgnoreCase("Review") && layReview.getVisibility() == View.VISIBLE) {
                    // When offline nothing is sent and no message is shown, so the driver can tap
                    // again later.
                    if (Utils.isOnline(getActivity())) {
                        Utils.showProgress(getActivity());
                        UserReview userReview = new UserReview(getActivity(), TripSummaryFrag.this);
                        // The rating is rounded to a whole number before sending, e.g. 3.5 stars
                        // becomes "4" and 2.4 becomes "2".
                        userReview.execute(Const.driverDataFirebase.getRequestID(), "" + Math.round(ratingBar.getRating()));
                        // Temporary data is cleared as soon as the request starts, before its
                        // result arrives in onResponseWithObj.
                        Utils.removeTmpPrefAndOldData(getActivity());
                    }
                }
            }
        });
        setSummaryData();
    }

    /**
     * Any exception thrown here is swallowed, so fields not yet set when it occurs keep their
     * layout text.
     */
    void setSummaryData() {
        ((HomeActivityForDriver) getActivity()).tvToolBarTitle.setText("Trip Summary");
        try {
            if (Const.requestedUserDataObj == null) {
                // Without a cached user object, the data is read again through
                // requestedUserDataFun on each use in this method.
                Currency_Symbol = Const.requestedUserDataFun(getActivity()).getTotal_amt();
            } else {
                Currency_Symbol = Const.requestedUserDataObj.getTotal_amt();
            }
            // For a total like "$ 120.50" the symbol becomes "$"; a string without spaces is kept
            // whole.
            Currency_Symbol = Currency_Symbol.split(" ")[0];
            if (Const.requestedUserDataObj == null) {
                tvUserNameWhileRatingScreen.setText(Const.requestedUserDataFun(getActivity()).getUser_firstname() + " "
                        + Const.requestedUserDataFun(getActivity()).getUser_lastname());
                // The amount shown is the stored PREF_DISPLAY_AMT value, not the number in the
                // total string, e.g. "$" plus "118.00" gives "$ 118.00".
                tvAmt.setText(Currency_Symbol + " "+ Pref.getStringValue(getActivity(), Const.PREF_DISPLAY_AMT, ""));
                tvUserNameWhilePayScreen.setText("Thanks " + Const.requestedUserDataFun(getActivity()).getUser_firstname()+ " "
                        + Const.requestedUserDataFun(getActivity()).getUser_lastname() + " for riding with us");
            } else {
                tvUserNameWhileRatingScreen.setText
                        (Const.requestedUserDataObj.getUser_firstname() + " "
                                + Const.requestedUserDataObj.getUser_lastname());

                tvAmt.setText(Currency_Symbol + " "+ Pref.getStringValue(getActivity(), Const.PREF_DISPLAY_AMT, ""));

                tvUserNameWhilePayScreen.setText("Thanks " + Const.requestedUserDataObj.getUser_firstname()+ " "
                        + Const.requestedUserDataObj.getUser_lastname() + " for riding with us");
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
            // Dismissal is wrapped so a progress dialog that is already gone only logs instead of
            // crashing the callback.
            Utils.dismissProgress();
        } catch (Exception e) {
            Log.e("progressbar-->>", e.toString());
        }
        // Only the review request's result is handled; responses with any other tag are ignored.
        if (tag == Const.USER_REVIEW_REQUEST
                && result == Const.API_RESULT.SUCCESS) {

            gotoHome();
        } else if (tag == Const.USER_REVIEW_REQUEST
                && result == Const.API_RESULT.FAIL) {
            // On failure the fragment stays on the rating panel, so the review can be submitted
            // again.
            Toast.makeText(getActivity(), "User Review not submitted", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens LoginActivity in a new, cleared task and finishes the host activity so back navigation
     * cannot return to this trip.
     */
    void gotoHome() {
        startActivity(new Intent(getActivity(), LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        getActivity().finish();
    }
}
