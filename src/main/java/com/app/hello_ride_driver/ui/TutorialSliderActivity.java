/*
 * Shows a seven-page driver tutorial in a ViewPager inside a Fragment, with a CircleIndicator
 * showing the current page. onCreateView styles the host window's status bar and inflates the
 * layout. It then casts the host to HomeActivityForDriver to hide that activity's laundryTopIcon
 * and set the toolbar title to "Tutorial", so this fragment can only be hosted by that activity.
 * Finally it fills three arrays of questions, answers and images and hands them to
 * TutorialSliderAdapter.
 */
package com.app.hello_ride_driver.ui;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Utils;

import me.relex.circleindicator.CircleIndicator;

public class TutorialSliderActivity extends Fragment {

    ViewPager viewPager;
    PagerAdapter adapter;

    CircleIndicator indicator;
    /**
     * quetion, answer and img are filled in the same order, seven entries each, so index i in each
     * array belongs to the same page.
     */
    String[] quetion;
    String[] answer;
    int[] img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // These flags and the color change the host activity's window, so they stay in place after
        // this fragment is removed.
        Window window = this.getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.statusbarcolor));
        }
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_slider_page, container, false);
        RelativeLayout content = view.findViewById(R.id.content);
        // The view is not attached yet, so getRootView returns the top of the inflated layout and
        // the font is applied to the whole page.
        Utils.applyFontFace(getActivity(), content.getRootView());
        ((HomeActivityForDriver) getActivity()).laundryTopIcon.setVisibility(View.GONE);
        ((HomeActivityForDriver) getActivity()).tvToolBarTitle.setText("Tutorial");

        indicator = view.findViewById(R.id.indicator);
        quetion = new String[]{
                "How to get online?",
                "How to accept request?",
                "How to start Ride?",
                "How to complete Ride?",
                "Earn Ride Amount",
                "Give your ride feedback",
                "Check your weekly earning."
        };
        answer = new String[]{
                "If the driver is offline in the app he is not able to get any ride notification so he has to click that button and when it appears green it shows that the driver is online and he is able to get the ride notification.",
                "Whenever the user ride a request to you then it will show timer on your screen and ride information now it depends on you to accept the ride or skip the ride.",
                "Whenever you reach nearest to User pickup point  up to 500 meter then the button of start trip is high lightened and then you have to click on start trip button and your trip is started.",
                "When you had completed ride successfully then click on Complete Trip Button.",
                "When you complete the ride it send you to the next screen where it shows that ride is complete and this is the total amount and then you have to select Next button which takes you to the feedback page.",
                "When you completed your ride then it shows you the screen where you have to give experience of your ride or else you can skip the feedback button also.",
                "You are able to check how much you had earned from your ride on a weekly basis of each and every month."
        };

        // The order must match quetion and answer; reordering one array without the others puts an
        // image or answer on the wrong page.
        img = new int[]{R.drawable.tutone
                , R.drawable.tuttwo
                , R.drawable.tutfor
                , R.drawable.tutsix
                , R.drawable.tutseven
                , R.drawable.tuteight
                , R.drawable.tutnine
        };

        viewPager = view.findViewById(R.id.pager);
        // The pager's page content comes only from these three arrays.
        adapter = new TutorialSliderAdapter(getActivity(), quetion, answer, img);
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the indicator can read the page count from the adapter and
        // create one dot per page.
        indicator.setViewPager(viewPager);

        return view;
    }

}
