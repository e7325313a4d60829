/*
 * Tests the tutorial reached from the menu after sign-in. It checks that the pager has seven
 * slides with seven indicator dots, and that paging to the last slide updates both the question
 * shown and which dot is enlarged.
 */
package com.app.hello_ride_driver;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TutorialTest extends AppTest {

    @Test
    public void tutorialPagesItsSevenSlidesWithTheIndicator() {
        HomeActivityForDriver home = signIn();
        openMenuRow(home, "Tutorial");
        ViewPager pager = home.findViewById(R.id.pager);
        ViewGroup indicator = home.findViewById(R.id.indicator);

        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(7, indicator.getChildCount());
        assertEquals("How to get online?", shownQuestion(pager));

        // Jumps to the last slide without animation, then idles the looper so the page and
        // indicator updates run.
        pager.setCurrentItem(6, false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Check your weekly earning.", shownQuestion(pager));
        // the indicator's dot of the shown slide is the grown one
        assertEquals(1.8f, indicator.getChildAt(6).getScaleX(), 0.01f);
        // Dots of slides not shown keep scale 1.0.
        assertEquals(1.0f, indicator.getChildAt(0).getScaleX(), 0.01f);
    }

    /** The question of the page that fills the pager. */
    private static String shownQuestion(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one in view. If no
            // page matches, the method returns null.
            if (page.getLeft() == pager.getScrollX()) {
                return ((TextView) page.findViewById(R.id.tv_question)).getText().toString();
            }
        }
        return null;
    }

}
