/*
 * Robolectric tests of the notification list. The first page is shown newest first. Scrolling to
 * the last row loads further pages until there are twelve rows and the page counter reads 3. A
 * server that never answers ends in the failure toast while the driver stays signed in.
 */
package com.app.hello_ride_driver;

import android.widget.ListView;

import com.app.hello_ride_driver.ui.fragments.NotificationFrag;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;

import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;


import static org.junit.Assert.assertEquals;

public class NotificationTest extends AppTest {

    @Test
    public void notificationsListTheDriversNewestFirst() {
        HomeActivityForDriver home = signIn();
        openMenuRow(home, "Notifications");

        ListView list = home.findViewById(R.id.list_notification);
        // Rows appear only once the first page has arrived.
        waitFor("the first rows", () -> list.getChildCount() > 0);
        assertEquals("Notifications", home.tvToolBarTitle.getText().toString());
        assertEquals("Weekly earnings ready", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals("2025-06-03 09:00:00", text(list.getChildAt(0), R.id.tvDate));
    }

    @Test
    public void scrollingLoadsTheNextPagesAndStopsAtTotalPage() {
        HomeActivityForDriver home = signIn();
        openMenuRow(home, "Notifications");
        ListView list = home.findViewById(R.id.list_notification);

        // Selecting the last row on each poll triggers loading the next page, and polling stops
        // when 12 rows are loaded.
        waitFor("all three pages", () -> {
            list.setSelection(list.getCount() - 1);
            return list.getCount() == 12;
        });
        // Building the last row's view again after every page is loaded must not move currentpage
        // past 3.
        list.getAdapter().getView(11, null, list);
        assertEquals(3, NotificationFrag.currentpage);
        assertEquals("Welcome to Hello Ride", ((JSONObject) list.getAdapter().getItem(11)).optString("title"));
    }

    @Test
    public void aTimedOutListIsAFailureThatKeepsTheDriverSignedIn() throws Exception {
        HomeActivityForDriver home = signIn();
        // The socket is bound and listening but never accepts, so the request hangs until it times
        // out.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Const.BASE_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            // Clears earlier toasts, so the one awaited comes from this request.
            ShadowToast.reset();
            openMenuRow(home, "Notifications");
            waitFor("the timeout", () -> ShadowToast.getLatestToast() != null);
        }
        assertEquals("Temporary Server Down.Please Try Again Later.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Pref.getStringValue(home, Const.PREF_DRIVER_ID, ""));
    }
}
