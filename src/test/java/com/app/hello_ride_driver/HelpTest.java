package com.app.hello_ride_driver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends AppTest {

    @Test
    public void helpShowsTheServersTollFreeNumberAndEmail() {
        HomeActivityForDriver home = signIn();
        openDrawerRow(home, "Help");

        waitFor("the help details", () -> text(home, R.id.txtemail).length() > 0);
        assertEquals("0800 100 200", text(home, R.id.txttollfree));
        assertEquals("support@helloride.example", text(home, R.id.txtemail));
        assertEquals("Help", home.tvToolBarTitle.getText().toString());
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
