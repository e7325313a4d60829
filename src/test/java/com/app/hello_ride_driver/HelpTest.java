/*
 * Robolectric tests of the driver's Help screen. The first signs in and checks the toll-free
 * number, the email and the toolbar title. The second uses helpAnswers to point the app at a local
 * socket, which decides when the help request gets its answer and what that answer is. helpAnswers
 * swaps Const.BASE_URL for one request and restores it in finally, so later calls reach the usual
 * backend again.
 */
package com.app.hello_ride_driver;


import android.app.Dialog;

import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.Socket;


import static org.junit.Assert.assertEquals;

public class HelpTest extends AppTest {

    @Test
    public void helpShowsTheServersTollFreeNumberAndEmail() {
        HomeActivityForDriver home = signIn();
        openMenuRow(home, "Help");

        // The help details arrive asynchronously. Waiting for a non-empty email keeps the
        // assertions from reading the fields before they are filled.
        waitFor("the help details", () -> text(home, R.id.txtemail).length() > 0);
        assertEquals("0800 100 200", text(home, R.id.txttollfree));
        assertEquals("support@helloride.example", text(home, R.id.txtemail));
        assertEquals("Help", home.tvToolBarTitle.getText().toString());
    }

    /**
     * Opens Help against a server that holds the request until then has run, then answers reply;
     * the progress must go.
     */
    private static void helpAnswers(HomeActivityForDriver home, String reply, Runnable then) throws Exception {
        String backend = Const.BASE_URL;
        // Port 0 lets the system pick a free port, and the base URL is then aimed at it.
        try (ServerSocket server = new ServerSocket(0)) {
            Const.BASE_URL = "http://127.0.0.1:" + server.getLocalPort() + "/";
            openMenuRow(home, "Help");
            Dialog progress = ShadowDialog.getLatestDialog();
            // accept blocks until the app connects, so then runs while the request is still
            // outstanding.
            try (Socket request = server.accept()) {
                then.run();
                byte[] body = reply.getBytes("UTF-8");
                // A bare HTTP/1.1 answer whose Content-Length tells the client where the body
                // ends; for example, "{}" gives "Content-Length: 2".
                request.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes("UTF-8"));
                request.getOutputStream().write(body);
                waitFor("the progress to close", () -> !progress.isShowing());
            }
        } finally {
            Const.BASE_URL = backend;
        }
    }

    @Test
    public void helpClosesItsProgressWhenItFailsAndWhenTheDriverLeavesFirst() throws Exception {
        HomeActivityForDriver home = signIn();
        // The real backend's answer for DRIVER_HELP with an empty JSON body, replayed below after
        // the driver has pressed back.
        String settings = backend(Const.DRIVER_HELP, "{}");

        // back before the reply: the screen has left its activity when the settings arrive
        helpAnswers(home, settings, home::onBackPressed);
        assertEquals("Driver", text(home, R.id.tvToolBarTitle));
        // A non-JSON body and a status-0 answer are both failed fetches. Each must still close the
        // progress dialog, and the email field stays empty.
        helpAnswers(home, "Service Unavailable", () -> { });
        helpAnswers(home, "{\"status\":0,\"message\":\"No settings\",\"data\":{}}", () -> { });
        assertEquals("", text(home, R.id.txtemail));
    }
}
