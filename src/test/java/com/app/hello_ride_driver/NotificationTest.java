package com.app.hello_ride_driver;

import android.widget.ListView;

import com.app.hello_ride_driver.ui.fragments.NotificationFrag;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;

import org.json.JSONObject;
import org.junit.Test;


import static org.junit.Assert.assertEquals;

public class NotificationTest extends AppTest {

    @Test
    public void notificationsListTheDriversNewestFirst() {
        HomeActivityForDriver home = signIn();
        openMenuRow(home, "Notifications");

        ListView list = home.findViewById(R.id.list_notification);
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

        waitFor("all three pages", () -> {
            list.setSelection(list.getCount() - 1);
            return list.getCount() == 12;
        });
        list.getAdapter().getView(11, null, list);
        assertEquals(3, NotificationFrag.currentpage);
        assertEquals("Welcome to Hello Ride", ((JSONObject) list.getAdapter().getItem(11)).optString("title"));
    }

}
