/*
 * Runs the driver's main screen: a toolbar, a start-side navigation drawer whose entries come
 * partly from preferences, and a frame where fragments are swapped in. onCreate finds the toolbar
 * views, builds the drawer, clears the fragment back stack, schedules the location alarm, reads an
 * optional "datas" JSON extra and shows HomeFrag. Drawer taps are matched by entry name to a
 * fragment passed to setFrag, or to a Logout request whose reply arrives in onResponse. The static
 * Const.currentLogo decides what the toolbar icon does, and onBackPressed checks the icon's
 * drawable to decide whether back hides HomeFrag panels or pops the back stack.
 */
package com.app.hello_ride_driver.ui.ride;

import android.app.AlarmManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hello_ride_driver.GpsPackage.GpsBackServiceAlaram;
import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.api.Logout;
import com.app.hello_ride_driver.firebase_data.FirebaseKey;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.ui.AbaseActivity;
import com.app.hello_ride_driver.ui.LoginActivity;
import com.app.hello_ride_driver.ui.SideMenuData;
import com.app.hello_ride_driver.ui.TutorialSliderActivity;
import com.app.hello_ride_driver.ui.fragments.EarningFrag;
import com.app.hello_ride_driver.ui.fragments.HelpFrag;
import com.app.hello_ride_driver.ui.fragments.HomeFrag;
import com.app.hello_ride_driver.ui.fragments.NotificationFrag;
import com.app.hello_ride_driver.ui.fragments.ProfileFragment;
import com.app.hello_ride_driver.ui.fragments.SettingsFrag;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;
import com.app.hello_ride_driver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeActivityForDriver extends AbaseActivity implements ResponseListener {
    /**
     * Tag given to every transaction in setFrag, so the inclusive pop in onCreate removes all of
     * them at once.
     */
    private static final String BACK_STACK_ROOT_TAG = "root_fragment";
    public FragmentManager fragmentManager;
    /**
     * Stays null unless the launching intent carries a "datas" extra that parses as JSON.
     */
    public JSONObject jsonObjectOfRequest = null;
    public DrawerLayout mDrawerLayout;
    public ListView mDrawerList;
    /**
     * Backing list for the drawer adapter, whose positions index this list directly. It is only
     * appended to, so building the drawer twice would duplicate every entry.
     */
    List<SideMenuData> sideMenuValue = new ArrayList<>();
    public Toolbar toolbar = null;
    public TextView tvToolBarTitle = null;
    public ImageView imgMenu = null;
    public ImageView laundryTopIcon = null;
    private ImageView profileImage;
    private TextView tvDriverName;

    /**
     * Needs toolbar and imgMenu already found, because both are used here; onCreate calls this
     * right after finding them.
     */
    private void setUpNavigationView() {
        mDrawerList = findViewById(R.id.navdrawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.START);

        sideMenuValue.add(new SideMenuData("Home", R.drawable.ic_menu_home));
        sideMenuValue.add(new SideMenuData("Earnings", R.drawable.ic_menu_earning));

        // The empty default means a missing preference adds no laundry entry, and the match
        // ignores case.
        if (Pref.getStringValue(HomeActivityForDriver.this, Const.PREF_COMPANY_DRIVER, "").equalsIgnoreCase("1")) {
            sideMenuValue.add(new SideMenuData(getString(R.string.laundryOrderSideMenu), R.drawable.ic_menu_laundry));
        }

        sideMenuValue.add(new SideMenuData("Notifications", R.drawable.ic_menu_notification));
        sideMenuValue.add(new SideMenuData("Tutorial", R.drawable.ic_menu_tutorial));
        sideMenuValue.add(new SideMenuData("Settings", R.drawable.ic_menu_settings));
        sideMenuValue.add(new SideMenuData("Help", R.drawable.ic_menu_help));
        sideMenuValue.add(new SideMenuData("Sign Out", R.drawable.ic_menu_sign_out));

        LayoutInflater inflater = getLayoutInflater();
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.nav_header_home_activity_for_driver, mDrawerList, false);
        tvDriverName = header.findViewById(R.id.tvDriverName);
        profileImage = header.findViewById(R.id.profileImage);

        // The header is added before the adapter is set, which older platform versions require,
        // and passing false keeps it from being selectable. The ListView wraps the adapter and
        // subtracts the header, so getView still receives positions starting at 0.
        mDrawerList.addHeaderView(header, null, false);
        AdpOfSideMenu adpOfSideMenu = new AdpOfSideMenu();

        mDrawerList.setAdapter(adpOfSideMenu);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        mDrawerLayout.setDrawerListener(actionBarDrawerToggle);
        // The toggle's own indicator is hidden, so the toolbar's imgMenu view is the only control
        // that opens the drawer.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        // Concatenating with "" stores the enum constant's name, which the click handler below
        // compares as text.
        Const.currentLogo = "" + Const.DRAWER_LOGO.IC_MENU;

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the menu logo shown, a tap closes the end drawer if it is open and
                // otherwise opens the start drawer. With the back logo, it acts as the back key.
                // With any other logo, it first clears temporary preferences and data.
                if (Const.currentLogo.equalsIgnoreCase("" + Const.DRAWER_LOGO.IC_MENU)) {
                    if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                        mDrawerLayout.closeDrawer(Gravity.END);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                } else if (Const.currentLogo.equalsIgnoreCase("" + Const.DRAWER_LOGO.BACK)) {
                    onBackPressed();
                } else {
                    Utils.removeTmpPrefAndOldData(HomeActivityForDriver.this);
                    onBackPressed();
                }
            }
        });

        actionBarDrawerToggle.syncState();
    }

    /**
     * Checks the end drawer first, then the start drawer, and opens the end drawer only when
     * neither is open. A drawer item tap while the start drawer is open therefore just closes that
     * drawer.
     */
    void openCloseDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_for_driver);
        toolbar = findViewById(R.id.toolbar);
        tvToolBarTitle = toolbar.findViewById(R.id.tvToolBarTitle);
        imgMenu = toolbar.findViewById(R.id.imgMenu);

        laundryTopIcon = toolbar.findViewById(R.id.laundryTopIcon);
        setSupportActionBar(toolbar);
        setUpNavigationView();

        // Shows the stored profile image URL, or an empty string if none is saved.
        loadImageFromUrl(HomeActivityForDriver.this, Pref.getStringValue(HomeActivityForDriver.this, Const.PREF_DRIVER_PROFILE, ""), profileImage);

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivityForDriver.this, ProfileFragment.class));
            }
        });
        tvDriverName.setText(Pref.getStringValue(HomeActivityForDriver.this, Const.PREF_DRIVER_FIRST_NAME, "") + " " + Pref.getStringValue(HomeActivityForDriver.this, Const.PREF_DRIVER_LAST_NAME, ""));
        fragmentManager = getFragmentManager();
        // The "root_fragment" entry and everything above it are popped, so this start adds its
        // HomeFrag on an empty back stack.
        fragmentManager.popBackStack(BACK_STACK_ROOT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Tracking is scheduled after the permission check. Its result is not used here.
        isPermissionGranted();
        startTracking();
        Intent i = getIntent();
        try {
            if (i != null) {
                if (i.getStringExtra("datas") != null) {
                    // Reads the same intent as i. A parse failure is swallowed in the catch below
                    // and leaves jsonObjectOfRequest null.
                    jsonObjectOfRequest = new JSONObject(getIntent().getStringExtra("datas"));
                }
            }
        } catch (Exception e) {
        }
        // Because the back stack was just emptied, this HomeFrag becomes entry 1, and
        // onBackPressed closes the activity when only that entry is left.
        setFrag(new HomeFrag());
    }

    @Override
    protected void onResume() {
        // Reloads the profile image and name from preferences, so changes saved elsewhere show
        // when the screen returns.
        super.onResume();
        Log.e("datafromapi", "" + Pref.getStringValue(HomeActivityForDriver.this, Const.PREF_DRIVER_PROFILE, ""));
        loadImageFromUrl(HomeActivityForDriver.this, Pref.getStringValue(HomeActivityForDriver.this, Const.PREF_DRIVER_PROFILE, ""), profileImage);
        tvDriverName.setText(Pref.getStringValue(HomeActivityForDriver.this, Const.PREF_DRIVER_FIRST_NAME, "") + " " + Pref.getStringValue(HomeActivityForDriver.this, Const.PREF_DRIVER_LAST_NAME, ""));
        startTracking();
    }

    @Override
    public void onResponse(String tag, Const.API_RESULT result, Object obj) {
        try {
            // A failure to dismiss the progress dialog is ignored so the logout handling below
            // still runs.
            Utils.dismissProgress();
        } catch (Exception e) {
        }
        if (tag == Const.LOGOUT_ACTION) {
            // Marks the driver as logged out in Firebase before Pref.logout clears local
            // preferences.
            updateDriverDataOnFirebase(this, FirebaseKey.islogin, "0");
            Pref.logout(this);
            // setFlags() replaces the CLEAR_TOP flag set by addFlags(), so the effective flags are
            // NEW_TASK | CLEAR_TASK. The whole task is cleared and back cannot return here after
            // logout.
            startActivity(new Intent(HomeActivityForDriver.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }


    @Override
    public void onResponseWithObj(String tag, Const.API_RESULT result, JSONObject obj) {
        // Object responses are only logged and cause no screen change.
        Log.e("error-->>", "test");
    }

    /**
     * Schedules a single broadcast to GpsBackServiceAlaram 2 * 1000 = 2000 ms from now, waking the
     * device if needed. Each call builds an equal PendingIntent (request code 0, same intent), so
     * AlarmManager replaces any earlier pending alarm. The onResume call therefore pushes back the
     * one set in onCreate.
     */
    void startTracking() {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(HomeActivityForDriver.this, GpsBackServiceAlaram.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(HomeActivityForDriver.this, 0, intent, 0);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2 * 1000, alarmIntent);
    }

    @Override
    public void onBackPressed() {
        drawerClose();
        // Compares the icon's constant state with the ic_back drawable's to tell whether the back
        // arrow is shown. In that case back hides two static HomeFrag panels and restores the menu
        // logo. Errors such as those panels not existing yet are swallowed.
        if (imgMenu.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_back).getConstantState()) {
            try {
                HomeFrag.layConfirmFoodOrder.setVisibility(View.GONE);
                HomeFrag.layHandoverListForPackage.setVisibility(View.GONE);
                setDrawerLogo();
            } catch (Exception e) {
            }
        } else {
            // Each setFrag adds one entry. For example, Home then Earnings gives a count of 2, so
            // back pops to Home. With a count of 1, the activity finishes.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStackImmediate();
            } else {
                super.onBackPressed();
                finish();
            }
        }
    }

    /**
     * Closes only the start drawer and leaves the end drawer as it is.
     */
    void drawerClose() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed here and does nothing else.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setFrag(Fragment fragments) {
        try {
            // Replaces whatever fragment the frame holds and records the change on the back stack.
            // An exception, such as committing after state has been saved, is printed, and no
            // fragment change happens.
            fragmentManager.beginTransaction().replace(R.id.framHomeActivity, fragments).addToBackStack(BACK_STACK_ROOT_TAG).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        drawerClose();
        // Forces the options menu to be rebuilt for the newly shown fragment.
        invalidateOptionsMenu();
    }

    /**
     * Sets the logo back to the menu icon so an imgMenu tap opens the drawer again instead of
     * acting as back.
     */
    public void setDrawerLogo() {
        imgMenu.setImageResource(R.drawable.ic_menu);
        Const.currentLogo = "" + Const.DRAWER_LOGO.IC_MENU;
        tvToolBarTitle.setText("Driver");
    }

    public class AdpOfSideMenu extends BaseAdapter {
        @Override
        public int getCount() {
            return sideMenuValue.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the menu entry. Callers must look the entry
            // up in sideMenuValue.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in the view's tag and skip repeated
            // findViewById calls.
            ViewHolderForSideMenu holder;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adp_of_side_menu, parent, false);
                holder = new ViewHolderForSideMenu(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderForSideMenu) convertView.getTag();
            }
            holder.imageView.setImageResource(sideMenuValue.get(position).getItemIcon());
            holder.tv_title.setText("" + sideMenuValue.get(position).getItemName());
            // The listener is set again on every bind, so a recycled row always acts for its
            // current position.
            holder.layBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCloseDrawer();
                    // Dispatch compares the entry's name, ignoring case, with string resources. An
                    // entry whose name matches none of them does nothing beyond the drawer toggle
                    // above.
                    if (sideMenuValue.get(position).getItemName().equalsIgnoreCase(getString(R.string.homeSideMenu))) {
                        setFrag(new HomeFrag());
                    } else if (sideMenuValue.get(position).getItemName().equalsIgnoreCase(getString(R.string.earningsSideMenu))) {
                        setFrag(new EarningFrag());
                    } else if (sideMenuValue.get(position).getItemName().equalsIgnoreCase(getString(R.string.settingsSideMenu))) {
                        setFrag(new SettingsFrag());
                    } else if (sideMenuValue.get(position).getItemName().equalsIgnoreCase(getString(R.string.notificationsSideMenu))) {
                        setFrag(new NotificationFrag());
                    } else if (sideMenuValue.get(position).getItemName().equalsIgnoreCase(getString(R.string.tutorialSideMenu))) {
                        setFrag(new TutorialSliderActivity());
                    } else if (sideMenuValue.get(position).getItemName().equalsIgnoreCase(getString(R.string.helpSideMenu))) {
                        setFrag(new HelpFrag());
                    } else if (sideMenuValue.get(position).getItemName().equalsIgnoreCase(getString(R.string.signOutMenu))) {
                        // Sign-out is attempted only when online. The progress dialog stays up
                        // until onResponse dismisses it.
                        if (Utils.isOnline(HomeActivityForDriver.this)) {
                            Utils.showProgress(HomeActivityForDriver.this);
                            Logout logout = new Logout(HomeActivityForDriver.this, HomeActivityForDriver.this);
                            logout.execute();
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the three child views of a menu row so a recycled row can be rebound without looking
     * them up again.
     */
    private class ViewHolderForSideMenu {
        private ImageView imageView;
        private TextView tv_title;
        LinearLayout layBack;
        public ViewHolderForSideMenu(View v) {
            tv_title = v.findViewById(R.id.tvTitle);
            imageView = v.findViewById(R.id.imageView);
            layBack = v.findViewById(R.id.layBack);
        }
    }
}
