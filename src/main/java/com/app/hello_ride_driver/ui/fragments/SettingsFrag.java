/*
 * Shows the settings list inside the home screen and opens the screen that each row leads to.
 * Change password starts UpdatePasswordActivity. Each of the three CMS rows passes its page name
 * to openCmsPage, which starts Cmspagedesc with that name.
 */
package com.app.hello_ride_driver.ui.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.ui.Cmspagedesc;
import com.app.hello_ride_driver.ui.UpdatePasswordActivity;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Utils;

/**
 * Settings screen of the drawer: change password and the CMS pages the server serves.
 */
public class SettingsFrag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_settings, container, false);
        ((HomeActivityForDriver) getActivity()).laundryTopIcon.setVisibility(View.GONE);
        Utils.applyFontFace(getActivity(), view);
        ButterKnife.bind(this, view);
        ((HomeActivityForDriver) getActivity()).tvToolBarTitle.setText("Settings");
        return view;
    }

    @OnClick({R.id.tv_change_password, R.id.tv_about_us, R.id.tv_terms_and_conditions, R.id.tv_privacy_policy})
    public void onViewClicked(View view) {
        // Only the four ids listed in OnClick reach this switch; adding a row means adding its id
        // there as well as a case here.
        switch (view.getId()) {
            case R.id.tv_change_password:
                startActivity(new Intent(getActivity(), UpdatePasswordActivity.class));
                break;
            case R.id.tv_about_us:
                openCmsPage("about_us");
                break;
            case R.id.tv_terms_and_conditions:
                openCmsPage("terms_and_conditions");
                break;
            case R.id.tv_privacy_policy:
                openCmsPage("privacy_policy");
                break;
        }
    }

    /**
     * Cmspagedesc fetches and shows the page named by the "cmsname" extra.
     */
    private void openCmsPage(String cmsname) {
        Intent i = new Intent(getActivity(), Cmspagedesc.class);
        i.putExtra("cmsname", cmsname);
        startActivity(i);
    }
}
