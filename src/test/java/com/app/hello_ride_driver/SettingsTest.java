/*
 * Robolectric tests of the Settings screen's change-password flow and its CMS pages.
 * openChangePassword goes through the Settings row and the change-password entry, then builds
 * UpdatePasswordActivity from the queued intent. update fills the three fields and presses the
 * update button. A good change returns to home and the new password must then sign in. A wrong
 * current password and empty or mismatched new ones are refused by toast, and a change the server
 * refuses leaves the old password in place. A CMS row opens Cmspagedesc with the page name, which
 * shows the server's text or, with the backend stopped, the failure toast with its progress dialog
 * closed.
 */
package com.app.hello_ride_driver;

import android.content.Intent;
import android.widget.TextView;

import com.app.hello_ride_driver.ui.Cmspagedesc;
import com.app.hello_ride_driver.ui.UpdatePasswordActivity;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void aGoodPasswordChangeLandsOnTheBackend() {
        UpdatePasswordActivity update = openChangePassword(signIn());
        update(update, PASSWORD, "newpass9", "newpass9");

        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor("home again", () -> shadowOf(update).peekNextStartedActivity() != null);
        assertEquals(HomeActivityForDriver.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Your Password Change successfully...!!!!", ShadowToast.getTextOfLatestToast());

        // Clearing the stored session lets signIn go through the login form again, now with the
        // new password.
        Pref.logout(update);
        assertEquals("1", Pref.getStringValue(signIn(EMAIL, "newpass9"), Const.PREF_DRIVER_ID, ""));
    }

    @Test
    public void aWrongCurrentPasswordOrMismatchedNewOnesAreRefused() {
        UpdatePasswordActivity update = openChangePassword(signIn());

        update(update, "wrong", "newpass9", "newpass9");
        assertEquals("Your current password is not correct.", ShadowToast.getTextOfLatestToast());
        // Empty new fields are refused with the mismatch message.
        update(update, PASSWORD, "", "");
        assertEquals("The new password and its confirmation do not match.", ShadowToast.getTextOfLatestToast());
        update(update, PASSWORD, "newpass9", "newpass8");
        assertEquals("The new password and its confirmation do not match.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(update).getNextStartedActivity());
    }

    @Test
    public void aChangeTheServerRefusesKeepsTheOldPassword() {
        UpdatePasswordActivity update = openChangePassword(signIn());
        // An email the backend does not know, so the server refuses the change. The progress
        // dialog closing marks that the answer came back.
        Pref.setStringValue(update, Const.PREF_DRIVER_EMAIL, "nobody@example.com");
        update(update, PASSWORD, "newpass9", "newpass9");
        waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());

        // The retry with the real email must succeed with PASSWORD as the current password, which
        // shows the refused change was not applied.
        Pref.setStringValue(update, Const.PREF_DRIVER_EMAIL, EMAIL);
        update(update, PASSWORD, "newpass7", "newpass7");
        waitFor("home again", () -> shadowOf(update).peekNextStartedActivity() != null);
    }

    @Test
    public void aCmsRowShowsThatPageFromTheServerOrTheFailure() {
        HomeActivityForDriver home = signIn();
        openMenuRow(home, "Settings");
        click(home, R.id.tv_about_us);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The row passes its page name as the "cmsname" extra.
        assertEquals("about_us", intent.getStringExtra("cmsname"));

        Cmspagedesc page = Robolectric.buildActivity(Cmspagedesc.class, intent).setup().get();
        waitFor("the page", () -> text(page, R.id.setting).equals("About Us"));
        assertTrue(text(page, R.id.forcmstext).startsWith("Hello Ride connects riders in Accra with nearby drivers."));

        // With the backend stopped, a second page built from the same intent must fail and still
        // close its progress dialog.
        Backend.stop();
        Robolectric.buildActivity(Cmspagedesc.class, intent).setup();
        waitFor("the failure", () -> "Temporary Server Down.Please Try Again Later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static UpdatePasswordActivity openChangePassword(HomeActivityForDriver home) {
        openMenuRow(home, "Settings");
        click(home, R.id.tv_change_password);
        return Robolectric.buildActivity(UpdatePasswordActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void update(UpdatePasswordActivity update, String current, String fresh, String retyped) {
        ((TextView) update.findViewById(R.id.et_current_password)).setText(current);
        ((TextView) update.findViewById(R.id.et_new_password)).setText(fresh);
        ((TextView) update.findViewById(R.id.et_retype_password)).setText(retyped);
        click(update, R.id.btn_update);
    }

}
