package com.app.hello_ride_driver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hello_ride_driver.ui.fragments.NotificationFrag;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTest {

    @Test
    public void notificationsListTheDriversNewestFirst() {
        HomeActivityForDriver home = signIn();
        openDrawerRow(home, "Notifications");

        ListView list = home.findViewById(R.id.list_notification);
        waitFor("the first rows", () -> list.getChildCount() > 0);
        assertEquals("Notifications", home.tvToolBarTitle.getText().toString());
        assertEquals("Weekly earnings ready", rowText(list.getChildAt(0), R.id.tvTitle));
        assertEquals("2025-06-03 09:00:00", rowText(list.getChildAt(0), R.id.tvDate));
    }

    @Test
    public void scrollingLoadsTheNextPagesAndStopsAtTotalPage() {
        HomeActivityForDriver home = signIn();
        openDrawerRow(home, "Notifications");
        ListView list = home.findViewById(R.id.list_notification);

        waitFor("all three pages", () -> {
            list.setSelection(list.getCount() - 1);
            return list.getCount() == 12;
        });
        list.getAdapter().getView(11, null, list);
        assertEquals(3, NotificationFrag.currentpage);
        assertEquals("Welcome to Hello Ride", ((JSONObject) list.getAdapter().getItem(11)).optString("title"));
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the drawer with the menu icon, as the screen draws its frames, and taps the row titled title. */
    private static void openDrawerRow(HomeActivityForDriver home, String title) {
        click(home, R.id.imgMenu);
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50 && !home.mDrawerLayout.isDrawerOpen(Gravity.START); i++) {
            home.getWindow().getDecorView().draw(frame);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        ListView list = home.findViewById(R.id.navdrawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView tvTitle = row.findViewById(R.id.tvTitle);
            if (tvTitle != null && title.contentEquals(tvTitle.getText())) {
                row.findViewById(R.id.layBack).performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        fail("no drawer row " + title);
    }
}
