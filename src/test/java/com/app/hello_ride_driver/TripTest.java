package com.app.hello_ride_driver;

import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.app.hello_ride_driver.GpsPackage.GPSTracker;
import com.app.hello_ride_driver.firebase_data.MyGcmListenerService;
import com.app.hello_ride_driver.firebase_data.UserData;
import com.app.hello_ride_driver.map.DataParser;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TripTest extends AppTest {
    /**
     * Pickup and drop are about 0.011 and 0.019 degrees apart. The rider's request carries them,
     * and the tests place fixes relative to them.
     */
    static final double PICKUP_LAT = 5.6037, PICKUP_LNG = -0.1870, DROP_LAT = 5.6145, DROP_LNG = -0.2057;

    @Test
    public void startTripDrawsTheRouteToTheDropAndAddsUpRideMetres() throws Exception {
        HomeActivityForDriver home = startedTrip(signIn());

        // Starting the trip marks ride 101 "Started" on the backend and sets the driver's
        // `lastRunningStatusDriver` to "2". Completing it sets "3".
        assertEquals("Started", backendRide("101").getString("status"));
        assertEquals("2", firebase("/UserDetail/1/lastRunningStatusDriver"));
        assertEquals("Ring Road Central, Accra", text(home, R.id.tvAddressAfterAcceptDialog));
        // Complete stays disabled while the fix is still at the pickup, far from the drop.
        assertFalse(home.findViewById(R.id.btnStartTrip).isEnabled());

        // Moves 0.002 degrees of latitude north. At about 110.57 km per degree near the equator
        // that is about 221.1 m, which is the distance checked against `ride_miles` below.
        gpsFix(PICKUP_LAT + 0.002, PICKUP_LNG);
        // Gives the route request and drawing five seconds of main-looper time before polling the
        // map.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        GoogleMap map = map(home);
        // Waits for exactly one line whose last point is the drop.
        waitFor("the route to the drop", () -> map.getPolylines().size() == 1
                && near(last(map.getPolylines().get(0).getPoints()), DROP_LAT, DROP_LNG));
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // The route starts at the driver's latest fix, not at the pickup.
        assertTrue(near(route.get(0), PICKUP_LAT + 0.002, PICKUP_LNG));
        // `ride_miles` holds metres, stored as a string. It is 221.1 ± 0.5 here for the
        // 0.002-degree move.
        assertEquals(221.1, Double.parseDouble((String) firebase("/UserDetail/1/ride_miles")), 0.5);
    }

    @Test
    public void directionsPolylineIsDecodedIntoItsPoints() throws Exception {
        // The JSON has one route, with one leg holding one step, and the step carries an encoded
        // polyline under `points`.
        JSONObject answer = new JSONObject("{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":"
                + "{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}]}]}");

        List<List<HashMap<String, String>>> routes = new DataParser().parse(answer);

        assertEquals(1, routes.size());
        StringBuilder points = new StringBuilder();
        // Each decoded point is a map holding its latitude and longitude as strings under "lat"
        // and "lng". Joining them shows the order and values the parser produced.
        for (HashMap<String, String> point : routes.get(0)) {
            points.append(point.get("lat")).append(',').append(point.get("lng")).append(' ');
        }
        assertEquals("38.5,-120.2 40.7,-120.95 43.252,-126.453 ", points.toString());
    }

    @Test
    public void completeIsEnabledNearTheDropAndChargesCeilOfMilesTimesRate() throws Exception {
        HomeActivityForDriver home = startedTrip(signIn());
        // Seeds 1609.344 m, exactly one mile. With the rider's rate of 2.5 the fare is ceil(1 ×
        // 2.5) = 3, giving "GHS 3", amount "3" and miles "1.00".
        FirebaseDatabase.getInstance().getReference("/UserDetail/1/ride_miles").setValue("1609.344");

        // 0.0055 degrees (about 608 m) from the drop leaves Complete disabled, while 0.004 degrees
        // (about 442 m) enables it, so the cut-off lies between those distances.
        gpsFix(DROP_LAT + 0.0055, DROP_LNG);
        assertFalse(home.findViewById(R.id.btnStartTrip).isEnabled());
        gpsFix(DROP_LAT + 0.004, DROP_LNG);
        assertTrue(home.findViewById(R.id.btnStartTrip).isEnabled());

        click(home, R.id.btnStartTrip);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // `tvAmt` only exists once the summary layout is shown.
        waitFor("the trip summary", () -> home.findViewById(R.id.tvAmt) != null);
        assertEquals("GHS 3", text(home, R.id.tvAmt));
        // The rider's name comes from the first and last names set in `startedTrip`.
        assertEquals("Thanks Abena Owusu for riding with us", text(home, R.id.tvUserNameWhilePayScreen));
        JSONObject ride = backendRide("101");
        assertEquals("Completed", ride.getString("status"));
        assertEquals("3", ride.getString("amount"));
        assertEquals("1.00", ride.getString("miles"));
        assertEquals("3", firebase("/UserDetail/1/lastRunningStatusDriver"));
    }

    /**
     * From the home screen at the pickup: the rider side's request and its push, Accept, then
     * Start Trip once the pickup panel enables it. Returns with the drop panel showing.
     */
    static HomeActivityForDriver startedTrip(HomeActivityForDriver home) {
        // The fix must be at the pickup before the request arrives, or the pickup panel never
        // enables Start Trip.
        gpsFix(PICKUP_LAT, PICKUP_LNG);
        UserData rider = new UserData();
        rider.setCustomer_id("501");
        rider.setModule_type("1");
        rider.setUser_firstname("Abena");
        rider.setUser_lastname("Owusu");
        rider.setUser_phone("+233 24 555 0101");
        rider.setStore_address("Independence Ave, Accra");
        rider.setDestination_address("Ring Road Central, Accra");
        rider.setCurrent_location_latitiude("" + PICKUP_LAT);
        rider.setCurrent_location_longitude("" + PICKUP_LNG);
        rider.setDestination_location_latitude("" + DROP_LAT);
        rider.setDestination_location_longitude("" + DROP_LNG);
        rider.setRate_per_mile("2.5");
        rider.setTotal_amt("GHS 9.00");
        FirebaseDatabase.getInstance().getReference("/RideRequest/req101").setValue(rider);
        Map<String, String> push = new HashMap<>();
        // The push names ride 101 and rider 501, matching the stored request and the backend ride
        // that the tests read back.
        push.put("data", "{\"fromuser\":\"501\",\"ride_id\":\"101\",\"module_type\":\"1\",\"time\":\"0\","
                + "\"alert\":\"New ride request\",\"screen\":\"5\"}");
        // The message is delivered straight to the app's messaging service, standing in for a push
        // from the server.
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived(new RemoteMessage(push));
        waitFor("the request panel", () -> home.findViewById(R.id.layAccepSkipRide).getVisibility() == View.VISIBLE);

        click(home, R.id.tvAccept);
        View start = home.findViewById(R.id.btnStartTrip);
        // `btnStartTrip` is reused through the trip. Checking its label as well as its enabled
        // state tells the Start Trip stage apart from the others.
        waitFor("Start Trip enabled", () -> start.isEnabled()
                && "Start Trip".equalsIgnoreCase(((TextView) start).getText().toString()));
        click(home, R.id.btnStartTrip);
        waitFor("the drop panel", () -> "Drop Passanger".equals(text(home, R.id.tvSubTitelOfRideStartStopTrip)));
        return home;
    }

    /** A location fix as GPSManager hands it to the tracker. */
    static void gpsFix(double lat, double lng) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        // A new `GPSTracker` is built for each fix. Idling afterwards lets the screen's reactions
        // to the fix run before the caller asserts.
        new GPSTracker(RuntimeEnvironment.getApplication()).onGPSUpdate(location);
        shadowOf(getMainLooper()).idle();
    }

    /** The ride as the backend holds it (its orderDetail answer). */
    static JSONObject backendRide(String id) throws Exception {
        // Asks the fake backend's `orderDetail` endpoint for the ride by `req_id` and returns its
        // `data` object.
        return new JSONObject(backend(Const.orderDetail, "{\"req_id\":\"" + id + "\"}")).getJSONObject("data");
    }

    /** The home screen's map. */
    static GoogleMap map(HomeActivityForDriver home) throws Exception {
        // Reads the home fragment's private `map` field by reflection, using `RideRequestTest`'s
        // helpers.
        return (GoogleMap) RideRequestTest.field("map").get(RideRequestTest.homeFrag(home));
    }

    private static LatLng last(List<LatLng> points) {
        return points.get(points.size() - 1);
    }

    private static boolean near(LatLng point, double lat, double lng) {
        // 1e-5 degrees is about 1.1 m, which allows for rounding in the route points.
        return Math.abs(point.latitude - lat) < 1e-5 && Math.abs(point.longitude - lng) < 1e-5;
    }
}
