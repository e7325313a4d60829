package com.app.hello_ride_driver;


import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;

import org.junit.Test;


import static org.junit.Assert.assertEquals;

public class HelpTest extends AppTest {

    @Test
    public void helpShowsTheServersTollFreeNumberAndEmail() {
        HomeActivityForDriver home = signIn();
        openMenuRow(home, "Help");

        waitFor("the help details", () -> text(home, R.id.txtemail).length() > 0);
        assertEquals("0800 100 200", text(home, R.id.txttollfree));
        assertEquals("support@helloride.example", text(home, R.id.txtemail));
        assertEquals("Help", home.tvToolBarTitle.getText().toString());
    }

}
