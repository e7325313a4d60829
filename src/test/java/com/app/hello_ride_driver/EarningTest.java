/*
 * Robolectric tests of the Earnings screen, reached through the drawer. openEarnings() waits for
 * the first two pages of the ride list, row() scrolls a position into view and returns its drawn
 * child, and header() joins a week header's texts. One test checks ride rows, the details screen
 * an item opens and the deposit tab's week rows. The other checks that paging asks for the next
 * page only once the last loaded row shows, and that it stops after the last page.
 */
package com.app.hello_ride_driver;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hello_ride_driver.ui.DriverRideOrderHistoryActivity;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EarningTest extends AppTest {

    /** Opens the drawer's Earnings row; page 1 (a week of 3 rides) fits on the screen, so its last row shows and brings page 2. */
    private static ListView openEarnings(HomeActivityForDriver home) {
        openMenuRow(home, "Earnings");
        ListView list = home.findViewById(R.id.list_deliveries);
        // Page 1 gives 4 rows and page 2 gives 7, so a count of 11 means both have arrived.
        waitFor("pages 1 and 2", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4 + 7);
        return list;
    }

    /** Scrolls the list to a row and returns that row as drawn. */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        // Child indexes count from the first visible row: with rows 6 onward on screen, position
        // 10 is child 4.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A row's week header as it reads: the texts of all its views, in order. */
    private static String header(View row) {
        ViewGroup week = row.findViewById(R.id.week);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < week.getChildCount(); i++) {
            // A space goes only between texts, so views reading "A" and "B" give "A B" with no
            // leading space.
            all.append(all.length() == 0 ? "" : " ").append(((TextView) week.getChildAt(i)).getText());
        }
        return all.toString();
    }

    @Test
    public void ridesByWeekOpenTheirDetailsAndDepositsHaveTheirTab() {
        HomeActivityForDriver home = signIn();
        ListView list = openEarnings(home);

        assertEquals("Week 23: 02 Jun 2025 - 08 Jun 2025", header(row(list, 0)));
        View ride = row(list, 1);
        assertEquals("11", text(ride, R.id.price));
        assertEquals("4.10", text(ride, R.id.mile));
        assertEquals("Completed", text(ride, R.id.status_driver));

        // Clicks through the list's item handler with position 1 and that row's id, as a tap does.
        list.performItemClick(ride, 1, list.getItemIdAtPosition(1));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(DriverRideOrderHistoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("212", started.getStringExtra("order_id"));

        DriverRideOrderHistoryActivity details = Robolectric.buildActivity(DriverRideOrderHistoryActivity.class, started).setup().get();
        // The details load from the backend, so the wait ends once the address text is filled.
        waitFor("the ride's details", () -> !text(details, R.id.user_address).isEmpty());
        assertEquals("Accra Mall, Spintex Road", text(details, R.id.user_address));
        assertEquals("Ring Road Central, Accra", text(details, R.id.item_name));
        assertEquals("11", text(details, R.id.estimatedtotal));
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) details.findViewById(R.id.google_map)).getMapAsync(m -> map[0] = m);
        shadowOf(getMainLooper()).idle();
        assertEquals(new LatLng(5.622, -0.173), map[0].getMarkers().get(0).getPosition());
        assertEquals(new LatLng(5.6145, -0.2057), map[0].getMarkers().get(1).getPosition());

        // the deposit tab, then a tap on a ride row before the deposits arrive
        home.findViewById(R.id.btndeposit).performClick();
        // Child 0 is the first visible row, and the tap goes to its centre in the list's
        // coordinates.
        View tapped = list.getChildAt(0);
        float x = tapped.getWidth() / 2f, y = tapped.getTop() + tapped.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make a tap through the list's own touch
        // handling, sent while the deposit request may still be pending.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // one row a week; the next week's page comes as the last row shows
        waitFor("the deposit weeks", () -> list.getAdapter().getCount() == 3);
        // Each entry holds the week header, the amount, the status as shown in the date view, and
        // the date range as shown in the module_type view.
        String[][] weeks = {
                {"Week 23", "38.50", "Pending", "02 Jun 2025 - 08 Jun 2025"},
                {"Week 22", "25.00", "Released", "26 May 2025 - 01 Jun 2025"},
                {"Week 21", "42.00", "Released", "19 May 2025 - 25 May 2025"}};
        for (int i = 0; i < weeks.length; i++) {
            View week = row(list, i);
            // Every deposit row is a week row, so its header must be visible.
            assertEquals(View.VISIBLE, week.findViewById(R.id.week).getVisibility());
            assertEquals(weeks[i][0], header(week));
            assertEquals(weeks[i][1], text(week, R.id.price));
            assertEquals(weeks[i][2], text(week, R.id.date));
            assertEquals(weeks[i][3], text(week, R.id.module_type));
        }
    }

    @Test
    public void ridesPageOnAtTheLastRowAndStopAtTheLastPage() {
        HomeActivityForDriver home = signIn();
        // page 1's last row is drawn once more, as a scroll off and back does, before page 2 is in
        boolean[] pageThreeEarly = new boolean[1];
        // On each layout pass while only page 1's 4 rows are in, row 3 is built again. The logs
        // under earningrequest are then searched for a request body asking for page 3, and |=
        // keeps a hit once seen.
        home.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            ListView shown = home.findViewById(R.id.list_deliveries);
            if (shown != null && shown.getCount() == 4) {
                shown.getAdapter().getView(3, null, shown);
                pageThreeEarly[0] |= ShadowLog.getLogsForTag("earningrequest").stream().anyMatch(log -> log.msg.contains("\"page\":3"));
            }
        });
        ListView list = openEarnings(home);
        assertFalse("page 3 asked for before page 2 came", pageThreeEarly[0]);

        // Row 10 is the last row of pages 1 and 2, so showing it brings page 3.
        row(list, 10);
        // Page 3 adds 5 rows: 11 + 5 = 16.
        waitFor("page 3", () -> list.getAdapter().getCount() == 11 + 5);
        View last = row(list, 15);
        assertEquals("9", text(last, R.id.price));

        // After page 3, no loading dialog is showing and no toast has appeared, so no request went
        // past the last page.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse("a request past the last page", progress != null && progress.isShowing());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
