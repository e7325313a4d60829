/*
 * Drives the driver's map screen. It shows the driver's position on a Google map, switches the
 * driver online or offline, and takes one ride request through accept or skip, pickup, trip start
 * and trip completion. State arrives from Firebase through two paths: a driver-data callback
 * registered in onCreateView, and a value listener on the ride-request node; together they decide
 * which panel is visible. Button taps call the server tasks, whose replies come back in onResponse
 * or onResponseWithObj and write the next status fields to Firebase, the same fields the
 * driver-data callback reads to pick the next panel. Routes are fetched by DrawRoutAsync and
 * parsed by ParserTask, the accelerometer turns the driver marker, and the static fields carry
 * trip flags and fare figures beyond this instance.
 */
package com.app.hello_ride_driver.ui.fragments;

import android.Manifest;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.app.hello_ride_driver.GpsPackage.Constants;
import com.app.hello_ride_driver.GpsPackage.GPSTracker;
import com.app.hello_ride_driver.GpsPackage.GpsConstant;
import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.api.AcceptRequest;
import com.app.hello_ride_driver.api.ChangeDriverStatus;
import com.app.hello_ride_driver.api.CheckUpdateVersionApi;
import com.app.hello_ride_driver.api.CompleteTrip;
import com.app.hello_ride_driver.api.MyData;
import com.app.hello_ride_driver.api.OrderDetail;
import com.app.hello_ride_driver.api.SkipRequest;
import com.app.hello_ride_driver.api.StartTrip;
import com.app.hello_ride_driver.dialogbox.UpdateVersion;
import com.app.hello_ride_driver.firebase_data.DriverDataFirebase;
import com.app.hello_ride_driver.firebase_data.FireBaseDataChangeInterface;
import com.app.hello_ride_driver.firebase_data.FirebaseKey;
import com.app.hello_ride_driver.firebase_data.UserData;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.map.DataParser;
import com.app.hello_ride_driver.map.GetDistance;
import com.app.hello_ride_driver.ui.AbaseActivity;
import com.app.hello_ride_driver.ui.cancel_ride_reason;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.K;
import com.app.hello_ride_driver.utils.Pref;
import com.app.hello_ride_driver.utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Purpose:Map page using google map sdk
 * */
public class HomeFrag extends Fragment implements ResponseListener, SensorEventListener {
    /**
     * This fragment forwards its lifecycle to the map view: onCreate before getMapAsync, then
     * onResume, onLowMemory and onDestroy.
     */
    MapView mapView;
    ToggleButton onOffSwitch;
    TextView tvOnlineOffline;
    GoogleMap map;
    /**
     * originLatLong is the driver's last known position and destinationLatLong is the current
     * route end; getUrl builds directions requests from this pair. Many checks in the class treat
     * a position equal to Const.defaultGhanaLatLong as no position yet.
     */
    LatLng originLatLong, destinationLatLong;
    private TextView textViewTime;
    private ProgressBar progressBarCircle;
    RelativeLayout timerLay, layMap, layOffline;
    RelativeLayout layAccepSkipRide;
    TextView tvCustomerNameLayAcceptSkip, tvAddressAcceptSkip;
    ImageView imgWhichRequest;
    TextView tvTitleOfAcceptSkipDialog, tvSubTitleOfAcceptSkipDialog;
    public static String driverID;

    //////////start->rotation and marker animation ////////////////////
    private static final int SENSOR_DELAY = 100 * 1000; // 100ms delay
    /**
     * Close to minus the degrees in one radian (about 57.3), so multiplying an angle in radians
     * both converts it to degrees and flips its sign; 0.5 rad becomes -28.5.
     */
    private static final int FROM_RADS_TO_DEGS = -57;
    private final String tracking = "traking-->>";
    /**
     * Holds the last roll computed by update; being static, it is shared by every instance.
     */
    private static float oldDegree = 0;
    private SensorManager mSensorManager;
    private Sensor mRotationSensor;
    /**
     * animateMarker sets this to the marker position after each animation frame.
     */
    LatLng oldLatLog = null;
    Marker driverMarker = null;
    /**
     * ParserTask sets this flag once it has drawn the route for a running trip;
     * isStartTripRootDraw is its counterpart for the pickup leg.
     */
    boolean isStopTripRootDraw = false;
    List<Marker> driverMarkerList = new ArrayList<>();
    List<Marker> destinationMarkerList = new ArrayList<>();
    int markerRotationCounterUpdate = 0;

    //////////end->rotation and marker animation ////////////////////
    Polyline polyline;
    /**
     * These are static, so their values outlive a replaced HomeFrag; setDefaultValue clears them
     * for each new view. isStartTrips true means the ride is accepted but not started, so the
     * pickup route is the one shown.
     */
    public static boolean isStartTripRootDraw = false, isStartTrips = false;
    /**
     * Reset to 0 when the driver taps Start Trip.
     */
    public static double distanceinmeeterplus = 0;

    Marker destinationMarker = null;
    RelativeLayout layAfterAccepSkipRide;
    TextView tvUserNameAfterAcceptDialog, tvAddressAfterAcceptDialog, tvSubTitelOfRideStartStopTrip;
    Button btnStartTrip = null;
    /**
     * counter holds the seconds shown on the accept/skip countdown and progress holds the percent
     * on the circular bar. With requestTimeInSec at 60, each tick adds 100 / 60 ≈ 1.67 percent, so
     * the bar reaches 100 and the request is skipped on the 60th tick.
     */
    int counter = 0;
    double progress = (0.0);
    double requestTimeInSec = 60.0;
    TextView tvCancelRideBeforeStartTrip;
    /**
     * Non-null only while a request countdown runs; startCountDownTimer and
     * userRequestValueListner both check it so the same request never gets a second countdown.
     */
    Timer timer = null;
    MyTimerTask myTimerTask;
    /**
     * True from the Start Trip tap until the completion call is about to be sent; it is static, so
     * it outlives this instance.
     */
    public static boolean starttripornot;
    public static double distanceinmeeterforstartactivity;
    /**
     * The fare figures are set on Complete Trip and are also stored in Pref.
     */
    public static double total_mile;
    public static double total_price_for_Show_in_tripsummeryfragpackage_page;
    Double rate_per_mile;
    Double ride_meter;
    Double ride_miles;
    /**
     * This is the starting count for the countdown. displayAcceptSkipDialog copies it into
     * counter, so at its initial 0 the count starts from zero.
     */
    long timeDiff = 0;
    /**
     * This receiver listens for Intent.ACTION_MAIN broadcasts. It is registered in onCreateView
     * and again in each onStart, and dropped in onStop.
     */
    private BroadcastReceiver mReceiver;
    // The ride request listeners of this screen's view, removed with the view
    ValueEventListener postListener;
    ChildEventListener requestRemovedListener;
    private String notificationTime;
    /**
     * Tells whether the after-accept panel (start or complete trip) is on screen. It stops
     * displayDialogAfterAcceptRide from replaying the slide-in animation on repeated updates, and
     * tells the free and completed branches to slide the panel out.
     */
    boolean isShowingAfterAcceptDialog = false;
    List<MyData> orderDetailsList = new ArrayList<>();
    TextView tvOrderName, tvOrderNo;
    Button btnStartDeliveryFood = null;
    TextView tvFoodPickupName, tvFoodPickupAddress, tvFoodDropAddress, tvFoodDropName,
            tvConfirmOrderFood, tvConfirmDropOffFood;
    CheckBox ckConfirmDropOffFood;
    ImageView imgOrderLogo;
    LinearLayout layDestinationFood, layStartDeliveryFood;
    RelativeLayout layAfterAccepSkipFood;
    public static RelativeLayout layConfirmFoodOrder, layHandoverListForPackage;
    /**
     * Set when a route is wanted before the map is ready, or when drawing the pickup route threw;
     * onMapReady draws the route once the map arrives.
     */
    boolean isNeedToDrawRoutButMapNotLoad = false;
    public static double distanceinmeeter;
    /**
     * Non-null while a reRoute pass is scheduled; reRoute clears it when it runs, so the next
     * drawRoutOnMap call can schedule another pass.
     */
    private Handler reRouteHandler;


    /**
     * Set once the camera has zoomed to the first real position, so the restore path in
     * onCreateView zooms only once.
     */
    boolean isMapZoomFirstTime = false;
    int isMapZoomFirstTimeInt = 0;
    public static DatabaseReference formaintainscreenviadriverstatus;
    /**
     * A blocking dialog that onResume shows while the position still equals
     * Const.defaultGhanaLatLong; the first real-position zoom dismisses it.
     */
    ProgressDialog firstTimeMapZoomProgress;
    LinearLayout ll_header, FoodDeliveryInformation;
    ImageView ImgUpDown, ImgDownUp;
    /**
     * Debounce flag for the online switch. It is false for one second after a handled toggle, and
     * toggles made in that second are undone.
     */
    boolean isOnlineOfflineProcessDone = true;
    /**
     * Keeps a reference to the GPS dialog so buildAlertMessageNoGps never stacks a second one
     * while it is showing.
     */
    AlertDialog alert = null;
    int CALL_METHODE_EVERY_FIVE_SECONDS = 5000;

    /**
     * Removes every marker in driverMarkerList from the map; the list keeps its entries.
     */
    private void removeUnnecesaryMarker() {
        for (int i = 0; i < driverMarkerList.size(); i++) {
            Marker marker = driverMarkerList.get(i);
            marker.remove();
        }

    }
    /**
     * Takes each marker in destinationMarkerList off the map before drawRoutOnMap adds a new flag,
     * so only the newest flag stays visible; the list keeps the removed markers.
     */
    private void removeUnnecesaryDesinationMarker() {
        for (int i = 0; i < destinationMarkerList.size(); i++) {
            Marker marker = destinationMarkerList.get(i);
            marker.remove();
        }

    }

    /**
     * Resets the route and marker flags for each view. This is needed because isStartTrips and
     * isStartTripRootDraw are static and would otherwise carry over when a new HomeFrag replaces
     * this one.
     */
    private void setDefaultValue() {
        isShowingAfterAcceptDialog = false;
        destinationMarker = null;
        driverMarker = null;
        isMapZoomFirstTime = false;
        isNeedToDrawRoutButMapNotLoad = false;
        isStartTrips = false;
        isStartTripRootDraw = false;
        isStopTripRootDraw = false;

    }

    public HomeFrag() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_frag, container, false);
        tvCancelRideBeforeStartTrip = view.findViewById(R.id.cancle_ride_before_start_trip);
        Window window = getActivity().getWindow();
        // Turns off the translucent status bar and lets the window paint the bar itself, which
        // setStatusBarColor needs; that call exists only from Lollipop (API 21) onward, hence the
        // version check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // lets the window draw the status bar background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.statusbarcolor)); // my statusbar color

        // Keeps the display on while this screen is up; onDestroy clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // reload this page when the accepted ride request is removed from firebase
        DatabaseReference rideRequestRef = FirebaseDatabase.getInstance().getReference("RideRequest");
        requestRemovedListener = rideRequestRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                String request_id = dataSnapshot.getKey();
                // Matches the removed child's key against
                // Const.requestKeyForRefreshPageinFirebase. That key is set when the driver
                // accepts a request or a booked state is restored, and cleared when the trip
                // starts, so only a removal of the accepted request before trip start reloads the
                // screen with a fresh HomeFrag.
                if (request_id.equals(Const.requestKeyForRefreshPageinFirebase)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // If the fragment has already detached, getActivity gives null and the
                            // cast call throws; the catch only logs it.
                            try {
                                ((HomeActivityForDriver) getActivity()).setFrag(new HomeFrag());
                            } catch (Exception c) {
                                Log.e("datest", "" + c);
                            }
                        }
                    }).start();

                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // The reply to the version check arrives in onResponseWithObj under the tag CheckVersion.
        CheckUpdateVersionApi checkUpdateVersionApi = new CheckUpdateVersionApi(getActivity(), this);
        checkUpdateVersionApi.execute();
        ((HomeActivityForDriver) getActivity()).laundryTopIcon.setVisibility(View.GONE);
        // The flags are reset, and the views bound, before any listener registered below can fire.
        setDefaultValue();
        findId(view);

        // If the sensor lookup or registration throws, only a toast is shown.
        try {
            mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            mRotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorManager.registerListener(this, mRotationSensor, SENSOR_DELAY);
        } catch (Exception c) {
            Toast.makeText(getActivity(), "Hardware compatibility issue", Toast.LENGTH_LONG).show();
        }


        ((HomeActivityForDriver) getActivity()).tvToolBarTitle.setText("Driver");
        // GpsConstant.location may still be null here; the catch then leaves originLatLong null,
        // and the driver-data callback and the restore path set it later.
        try {
            originLatLong = new LatLng(GpsConstant.location.getLatitude(), GpsConstant.location.getLongitude());
        } catch (Exception c) {
            Log.e("error-->>", "origin latlong not found " + c.toString());
        }
        destinationLatLong = Const.defaultGhanaLatLong;

        // MapView needs onCreate forwarded before getMapAsync. The ready callback may come after
        // the rest of this method has run, which is why route drawing is deferred through
        // isNeedToDrawRoutButMapNotLoad.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;

                map.getUiSettings().setMyLocationButtonEnabled(false);
                // The built-in location dot stays off because driverMarker shows the driver; only
                // the locate button is turned on, and only when a location permission is granted.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(false);
                    map.getUiSettings().setMyLocationButtonEnabled(true);
                    if (originLatLong != null) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(originLatLong, 15);
                        String userName = Pref.getStringValue(getActivity(), Const.PREF_DRIVER_FIRST_NAME, "");
                        if (driverMarker == null) {
                            // A marker is added only when both coordinates differ from
                            // Const.defaultGhanaLatLong; animateMarker below ignores a null
                            // marker.
                            if (originLatLong.latitude != Const.defaultGhanaLatLong.latitude && originLatLong.longitude != Const.defaultGhanaLatLong.longitude) {
                                driverMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(originLatLong).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_navigate)).flat(true).title("Hello " +
                                        userName));
                            }

                        }
                        animateMarker(driverMarker);
                        map.animateCamera(cameraUpdate);

                    }
                    // Both camera blocks may run. This one moves the camera again, to the live GPS
                    // fix when there is one and otherwise to originLatLong, at zoom 15.
                    if (GpsConstant.location != null) {
                        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(GpsConstant.location.getLatitude(), GpsConstant.location.getLongitude())));
                        map.animateCamera(CameraUpdateFactory.zoomTo(15));


                    } else if (originLatLong != null) {
                        map.moveCamera(CameraUpdateFactory.newLatLng(originLatLong));
                        map.animateCamera(CameraUpdateFactory.zoomTo(15));
                    }
                    // A route requested before the map existed is drawn now.
                    if (isNeedToDrawRoutButMapNotLoad) {
                        drawRoutOnMap();
                    }
                }
            }
        });
        // Prepares the Maps factories, such as BitmapDescriptorFactory; a failure is only printed.
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A toggle takes effect only if no other toggle was handled in the last second.
                // The status change is also allowed only while Firebase marks the driver free; a
                // busy driver gets a toast instead.
                if (isOnlineOfflineProcessDone) {
                    if (Const.driverDataFirebase != null && Const.driverDataFirebase.getAvailable().equalsIgnoreCase(K.ststusFree)) {
                        if (isChecked) {
                            tvOnlineOffline.setText("Online");
                            tvOnlineOffline.setTextColor(getResources().getColor(R.color.green));
                        } else {
                            tvOnlineOffline.setText("Offline");
                            tvOnlineOffline.setTextColor(getResources().getColor(R.color.gray));
                        }
                        // The label and banner change at once, but the server call goes out only
                        // with a network connection; its success reply, handled in onResponse,
                        // writes driver_status from the switch position.
                        showOfflineMsg(isChecked);
                        if (Utils.isOnline(getActivity())) {
                            Utils.showProgress(getActivity());
                            ChangeDriverStatus changeDriverStatus = new ChangeDriverStatus(getActivity(), HomeFrag.this);
                            changeDriverStatus.execute(isChecked ? K.driverOnline : K.driverOffline);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Driver trip is running", Toast.LENGTH_LONG).show();
                    }
                    // Opens the one-second window. Every toggle handled above, whether allowed or
                    // refused, blocks the next one for 1000 ms.
                    isOnlineOfflineProcessDone = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isOnlineOfflineProcessDone = true;
                        }
                    }, 1000);
                } else {
                    // A toggle made inside that window is undone by flipping the switch back.
                    onOffSwitch.setChecked(!isChecked);
                }
            }

        });

        //for sync data in case of reinstall or other case-->> start
        AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.authentication_id, "static word from android side");
        // Rewrites these driver fields from local preferences on every view creation, so the
        // Firebase record follows this install; a missing preference falls back to 0 or an empty
        // value.
        AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.islogin, "1");
        AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.car_type, Pref.getStringValue(getActivity(), Const.PREF_VEHICLE_TYPE, "0"));
        AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.driver_type, Pref.getStringValue(getActivity(), Const.PREF_DRIVER_TYPE, "0"));
        AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.vehicle_color, Pref.getStringValue(getActivity(), Const.PREF_VEHICLE_COLOR, ""));

        //for sync data in case of reinstall or other case--<<


        //change and update token -->>start
        Log.e("newtoken-->>", Pref.getStringValue(getActivity(), Const.PREF_DRIVER_TOKEN, ""));
        ((AbaseActivity) getActivity()).tokenChangeListner();
        //change and update -->>end

        AbaseActivity.databaseReferenceForToken.addValueEventListener(AbaseActivity.valueEventListener);
        // Every driver-data update passes through here. Missing fields are filled, the driver
        // marker follows the new position, and lastRunningStatusDriver picks the panel: free with
        // a stored request id hides the after-accept panel, booked-not-started shows it with Start
        // Trip, booked-and-started shows it with Complete Trip, and completed hides it and clears
        // isStartTrips.
        Const.setFireBaseDataChangeInterface(new FireBaseDataChangeInterface() {
            @Override
            public void onUpdateDriverDataFirebase(DriverDataFirebase driverDataFirebase) {
                if (driverDataFirebase != null) {

                    initFireBaseData(driverDataFirebase);
                    trackingLog("setFireBaseDataChangeInterface fire");
                    try {
                        // Latitude and longitude arrive as strings. A null or malformed value
                        // throws, and the catch skips the marker update but still lets the status
                        // branches below run.
                        originLatLong = new LatLng(Double.parseDouble(driverDataFirebase.getLatitude()), Double.parseDouble(driverDataFirebase.getLongitude()));
                        String userName = Pref.getStringValue(getActivity(), Const.PREF_DRIVER_FIRST_NAME, "");
                        if (originLatLong.latitude != Const.defaultGhanaLatLong.latitude && originLatLong.longitude != Const.defaultGhanaLatLong.longitude) {
                            if (driverMarker == null) {
                                driverMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).flat(true).position(originLatLong).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_navigate)).title("Hello " + userName));
                            } else {
                                driverMarker.setPosition(originLatLong);
                            }
                        }

                        if (isMapZoomFirstTimeInt == 2) {
                            if (originLatLong != null && originLatLong.latitude != Const.defaultGhanaLatLong.latitude && originLatLong.longitude != Const.defaultGhanaLatLong.longitude) {
                                if (firstTimeMapZoomProgress != null)
                                    firstTimeMapZoomProgress.dismiss();
                                isMapZoomFirstTime = true;
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(originLatLong, 17f);
                                map.animateCamera(cameraUpdate);
                            }
                            isMapZoomFirstTimeInt = isMapZoomFirstTimeInt + 1;
                        }
                        animateMarker(driverMarker);
                    } catch (Exception c) {
                        Log.e("error-->>", c.toString());
                    }


                    if (driverDataFirebase.getLastRunningStatusDriver().equalsIgnoreCase(K.lastRunningStatusDriverFree) && (!Pref.getStringValue(getActivity(), Const.rideRequestId, "").equalsIgnoreCase(""))) {
                        if (isShowingAfterAcceptDialog) {
                            isShowingAfterAcceptDialog = false;
                            if (Pref.getStringValue(getActivity(), Const.module_typeKEY, "0").equalsIgnoreCase(K.moduleRide)) {
                                Utils.animOfLayout(getActivity(), layAfterAccepSkipRide, false);
                            }
                        }

                    } else if (driverDataFirebase.getLastRunningStatusDriver().equalsIgnoreCase(K.lastRunningStatusDriverBookedButTripNotStart)) {
                        tvCancelRideBeforeStartTrip.setVisibility(View.VISIBLE);

                        // runOnUiThread keeps the panel change on the main thread whatever thread
                        // delivers the callback; only the ride module shows this panel.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                trackingLog("change value");
                                if (Pref.getStringValue(getActivity(), Const.module_typeKEY, "0").equalsIgnoreCase(K.moduleRide)) {
                                    displayDialogAfterAcceptRide(true);
                                }

                            }
                        });
                    } else if (driverDataFirebase.getLastRunningStatusDriver().equalsIgnoreCase(K.lastRunningStatusDriverBookedAndStartTrip)) {
                        tvCancelRideBeforeStartTrip.setVisibility(View.GONE);

                        starttripornot=true;

                        if (Pref.getStringValue(getActivity(), Const.module_typeKEY, "0").equalsIgnoreCase(K.moduleRide)) {
                            displayDialogAfterAcceptRide(false);
                        }
                    } else if (driverDataFirebase.getLastRunningStatusDriver().equalsIgnoreCase(K.lastRunningStatusDriverTripCompleted)) {
                        starttripornot=false;
                        isStartTrips = false;
                        if (isShowingAfterAcceptDialog) {
                            isShowingAfterAcceptDialog = false;
                            if (Pref.getStringValue(getActivity(), Const.module_typeKEY, "0").equalsIgnoreCase(K.moduleRide)) {
                                Utils.animOfLayout(getActivity(), layAfterAccepSkipRide, false);
                            }
                        }

                        trackingLog("trip summary dialog open from 270");
                    }
                }
            }


        });


        // Unregistering a receiver that is null or not registered throws, so each unregister call
        // is wrapped and its failure ignored. Here it drops any receiver left over before a new
        // one replaces it.
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception c) {

        }
        try {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast marks the driver pending, the state userRequestValueListner
                    // needs before it shows the accept/skip panel, and then rebuilds the request
                    // listener so it reports the current requests.
                    AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.available, K.statusPending);
                    Log.e(tracking, "map screen opend and get notification");
                    userRequestValueListner();


                }
            };
            try {
                getActivity().registerReceiver(mReceiver, new IntentFilter(
                        Intent.ACTION_MAIN));
            } catch (Exception c) {
                Log.e("error-->>", "activity leak-->>" + c.toString());
            }

        } catch (Exception c) {
            Log.e("error-->>", "android.intent.action.MAIN   " + c.toString());
        }


        // This first listener opens the accept/skip panel only if Firebase already marks the
        // driver pending and a request matches the stored customer and module.
        userRequestValueListner();

        // Runs one second after the view is built and restores a booked driver. If
        // Const.driverDataFirebase is still null, the call throws into the outer catch; if the
        // driver is not booked, nothing happens. For a booked driver it stores the request id,
        // looks up the driver's requests, places the marker and first zoom, and then uses the
        // driver-data callback's status branches to pick the panel.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Const.driverDataFirebase.getAvailable().equals(K.ststusBooked)) {
                        Pref.setStringValue(getActivity(), Const.rideRequestId, "" + Const.driverDataFirebase.getRequestID());


                        try {
                            // Finds requests whose driver_id is this driver and copies
                            // customer_id, module_type and request_id into Pref and Const; these
                            // are the values userRequestValueListner matches against. The listener
                            // is rebuilt for each match, so with several matches the last one's
                            // values win.
                            Query query = AbaseActivity.databaseReferenceRideRequest
                                    .orderByChild(FirebaseKey.driver_id)
                                    .equalTo(Pref.getStringValue(getActivity(), Const.PREF_DRIVER_ID, "0"));

                            query.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {


                                    if (dataSnapshot.exists()) {
                                        for (DataSnapshot requestSnapshot : dataSnapshot.getChildren()) {

                                            Pref.setStringValue(getActivity(), Const.rideRequestUserId, "" + requestSnapshot.child("customer_id").getValue());
                                            Pref.setStringValue(getActivity(), Const.module_typeKEY, "" + requestSnapshot.child("module_type").getValue());
                                            Pref.setStringValue(getActivity(), Const.PREF_REQUESTKEYFORFIREBASE, "" + requestSnapshot.child("request_id").getValue());
                                            Const.requestKeyForRefreshPageinFirebase = "" + requestSnapshot.child("request_id").getValue();

                                            userRequestValueListner();

                                        }
                                    }


                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Log.e("trakingdata", "" + databaseError);
                                }
                            });


                            // Uses the same marker logic as the driver-data callback and zooms at
                            // level 15; that first zoom also dismisses the GPS wait dialog from
                            // onResume.
                            originLatLong = new LatLng(Double.parseDouble(Const.driverDataFirebase.getLatitude()), Double.parseDouble(Const.driverDataFirebase.getLongitude()));
                            String userName = Pref.getStringValue(getActivity(), Const.PREF_DRIVER_FIRST_NAME, "");
                            if (originLatLong.latitude != Const.defaultGhanaLatLong.latitude && originLatLong.longitude != Const.defaultGhanaLatLong.longitude) {
                                if (driverMarker == null) {
                                    driverMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).flat(true).position(originLatLong).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_navigate)).title("Hello " + userName));
                                } else {
                                    driverMarker.setPosition(originLatLong);
                                }
                            }

                            if (!isMapZoomFirstTime) {
                                if (originLatLong != null && originLatLong.latitude != Const.defaultGhanaLatLong.latitude && originLatLong.longitude != Const.defaultGhanaLatLong.longitude) {
                                    if (firstTimeMapZoomProgress != null)
                                        firstTimeMapZoomProgress.dismiss();
                                    isMapZoomFirstTime = true;
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(originLatLong, 15f);
                                    map.animateCamera(cameraUpdate);
                                }
                            }


                            animateMarker(driverMarker);
                        } catch (Exception c) {
                            Log.e("error-->>", c.toString());
                        }


                        if (Const.driverDataFirebase.getLastRunningStatusDriver().equalsIgnoreCase(K.lastRunningStatusDriverFree) && (!Pref.getStringValue(getActivity(), Const.rideRequestId, "").equalsIgnoreCase(""))) {
                            if (isShowingAfterAcceptDialog) {
                                isShowingAfterAcceptDialog = false;
                                if (Pref.getStringValue(getActivity(), Const.module_typeKEY, "0").equalsIgnoreCase(K.moduleRide)) {
                                    Utils.animOfLayout(getActivity(), layAfterAccepSkipRide, false);
                                }
                            }

                        } else if (Const.driverDataFirebase.getLastRunningStatusDriver().equalsIgnoreCase(K.lastRunningStatusDriverBookedButTripNotStart)) {
                            // Unlike the callback, this restore branch shows the Start Trip panel
                            // without checking the module type.
                            tvCancelRideBeforeStartTrip.setVisibility(View.VISIBLE);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    trackingLog("change value");


                                    displayDialogAfterAcceptRide(true);

                                }
                            });
                        } else if (Const.driverDataFirebase.getLastRunningStatusDriver().equalsIgnoreCase(K.lastRunningStatusDriverBookedAndStartTrip)) {
                            tvCancelRideBeforeStartTrip.setVisibility(View.GONE);
                            starttripornot=true;
                            // Clearing the refresh key stops onChildRemoved from reloading the
                            // screen once the trip has started.
                            Const.requestKeyForRefreshPageinFirebase ="";


                            if (Pref.getStringValue(getActivity(), Const.module_typeKEY, "0").equalsIgnoreCase(K.moduleRide)) {
                                displayDialogAfterAcceptRide(false);
                            }
                        } else if (Const.driverDataFirebase.getLastRunningStatusDriver().equalsIgnoreCase(K.lastRunningStatusDriverTripCompleted)) {
                            starttripornot=false;
                            isStartTrips = false;
                            if (isShowingAfterAcceptDialog) {
                                isShowingAfterAcceptDialog = false;
                                if (Pref.getStringValue(getActivity(), Const.module_typeKEY, "0").equalsIgnoreCase(K.moduleRide)) {
                                    Utils.animOfLayout(getActivity(), layAfterAccepSkipRide, false);
                                }
                            }

                            trackingLog("trip summary dialog open from 270");

                        }

                    }
                } catch (Exception c) {
                    Log.e("newuserlogin",c.toString());
                }
            }

        }, 1000);


        return view;
    }

    /**
     * The body is empty, so every trackingLog call does nothing.
     */
    private void trackingLog(String value) {

    }

    /**
     * Restarts HomeActivityForDriver and finishes the current activity.
     */
    private void refreshPage() {
        startActivity(new Intent(getActivity(), HomeActivityForDriver.class));
        getActivity().finish();
    }

    /**
     * Each call rebuilds the Firebase value listener on the ride-request node. A matching request
     * has its key and object stored in Const and is pushed to fbDataChangeInterfaceOfRideRequest.
     * It is also saved to Pref as JSON under rideRequestObjPrefKey, and it may open the
     * accept/skip panel.
     */
    void userRequestValueListner() {
        try {
            // a new listener hears the current requests at once; it replaces the one added before
            if (postListener != null) {
                AbaseActivity.databaseReferenceRideRequest.removeEventListener(postListener);
            }
            postListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    try {
                        // only the first request matching the stored customer and module is handled
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            // A child without customer_id or module_type makes equalsIgnoreCase
                            // throw; the catch then ends the whole pass, so later children are not
                            // checked.
                            UserData post = postSnapshot.getValue(UserData.class);
                            if (post.getCustomer_id().equalsIgnoreCase(Pref.getStringValue(getActivity(), Const.rideRequestUserId, ""))) {
                                if (post.getModule_type().equalsIgnoreCase(Pref.getStringValue(getActivity(), Const.module_typeKEY, ""))) {
                                    Const.requestKeyForFirebase = postSnapshot.getKey();
                                    Log.e("datest",""+postSnapshot.getKey());

                                    Const.requestedUserDataObj = post;
                                    if (Const.fbDataChangeInterfaceOfRideRequest != null) {
                                        Const.fbDataChangeInterfaceOfRideRequest.onUpdateFirebaseRequestData(post);
                                    }

                                    // Saving the request as JSON in Pref keeps it beyond this
                                    // listener and this instance.
                                    Gson gson = new Gson();
                                    String json = gson.toJson(post);
                                    Pref.setStringValue(getActivity(), Const.rideRequestObjPrefKey, json);
                                    // The panel opens only when no countdown is running and
                                    // Firebase marks the driver pending, so repeated data changes
                                    // during a countdown never restart it.
                                    if (timer == null) {
                                        if (Const.driverDataFirebase.getAvailable().equalsIgnoreCase(K.statusPending)) {
                                            if (post != null) {
                                                displayAcceptSkipDialog(post);
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Exception c) {
                        Log.e("errorfortimer-->>", c.toString());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e("error-->", databaseError.toString());
                }
            };
            AbaseActivity.databaseReferenceRideRequest.addValueEventListener(postListener);
        } catch (Exception c) {
            Log.e("error-->>", c.toString());
        }


    }

    /**
     * Fills the accept/skip panel and starts the countdown; the destination address is shown only
     * for the ride module.
     */
    void displayAcceptSkipDialog(UserData userData) {
        counter = (int) timeDiff;
        if (userData != null) {
            if (userData.getUser_firstname() != null) {
                tvCustomerNameLayAcceptSkip.setText(userData.getUser_firstname() + " " + userData.getUser_lastname());
            }
            if (Pref.getStringValue(getActivity(), Const.module_typeKEY, "0").equalsIgnoreCase(K.moduleRide)) {
                tvAddressAcceptSkip.setText(userData.getDestination_address());
            }
        }


        startCountDownTimer();
        // Three seconds later, the notification with id 1000 is cancelled; a detached fragment
        // makes getActivity null, and the catch logs it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(1000);
                } catch (Exception c) {
                    Log.e("datestnew_catch",""+c);
                }
            }
        }, 3000);




    }

    /**
     * Repairs the driver record in Firebase. The else-if chain writes a default for the first
     * missing field only, in the listed order, so a record missing several fields is completed one
     * field per driver-data update. For example, with both driver_email and driver_phone null, one
     * update writes driver_email and a later update writes driver_phone.
     */
    void initFireBaseData(DriverDataFirebase driverDataFirebase) {
        if (driverDataFirebase.getDriver_email() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.driver_email, Pref.getStringValue(getActivity(), Const.PREF_DRIVER_EMAIL, ""));
        } else if (driverDataFirebase.getDriver_firstname() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.driver_firstname, Pref.getStringValue(getActivity(), Const.PREF_DRIVER_FIRST_NAME, ""));
        } else if (driverDataFirebase.getDriver_id() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.driver_id, Pref.getStringValue(getActivity(), Const.PREF_DRIVER_ID, ""));
        } else if (driverDataFirebase.getDriver_image() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.driver_image, Pref.getStringValue(getActivity(), Const.PREF_DRIVER_PROFILE, ""));
        } else if (driverDataFirebase.getDriver_lastname() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.driver_lastname, Pref.getStringValue(getActivity(), Const.PREF_DRIVER_LAST_NAME, ""));
        } else if (driverDataFirebase.getDriver_licence_number() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.driver_licence_number, Pref.getStringValue(getActivity(), Const.PREF_DRIVER_LICENCE_NUMBER, ""));
        } else if (driverDataFirebase.getDriver_phone() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.driver_phone, Pref.getStringValue(getActivity(), Const.PREF_DRIVER_PHONE, ""));
        } else if (driverDataFirebase.getDriver_status() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.driver_status, K.driverOnline);
        } else if (driverDataFirebase.getLastRunningStatusDriver() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.lastRunningStatusDriver, K.lastRunningStatusDriverFree);
        } else if (driverDataFirebase.getLastRunningStatusUser() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.lastRunningStatusUser, K.lastRunningStatusDriverFree);
        } else if (driverDataFirebase.getLatitude() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.latitude, "" + Const.defaultGhanaLatLong.latitude);
        } else if (driverDataFirebase.getLongitude() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.longitude, "" + Const.defaultGhanaLatLong.longitude);
        } else if (driverDataFirebase.getRequestID() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.requestID, "0");
        } else if (driverDataFirebase.getRotation() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.rotation, "0");
        } else if (driverDataFirebase.getVehicle_model() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.vehicle_model, Pref.getStringValue(getActivity(), Const.PREF_DRIVER_VEHICLE_MODEL, ""));
        } else if (driverDataFirebase.getVehicle_number() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.vehicle_number, Pref.getStringValue(getActivity(), Const.PREF_DRIVER_VEHICLE_NUMBER, ""));
        } else if (driverDataFirebase.getAvailable() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.available, K.ststusFree);
        } else if (driverDataFirebase.getIsModule() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.isModule, K.moduleHome);
        } else if (driverDataFirebase.getRide_miles() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.ride_miles, "0.0");
        } else if (driverDataFirebase.getLast_latitude() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.last_latitude, "0.0");
        } else if (driverDataFirebase.getLast_longitude() == null) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.last_longitude, "0.0");
        }
        // driver_type and driver_image are rewritten from Pref on every call, whether they were
        // missing or not.
        AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.driver_type, Pref.getStringValue(getActivity(), Const.PREF_DRIVER_TYPE, "0"));
        AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.driver_image, Pref.getStringValue(getActivity(), Const.PREF_DRIVER_PROFILE, ""));

        // The online switch is usable only while the driver is free, so a pending or booked driver
        // cannot toggle it.
        if (driverDataFirebase.getAvailable() != null) {
            if (driverDataFirebase.getAvailable().equalsIgnoreCase(K.ststusFree)) {
                onOffSwitch.setEnabled(true);
            } else {
                onOffSwitch.setEnabled(false);
            }


        }

        // Copies driver_status into the switch. setChecked fires the change listener only when the
        // state differs, and that listener may then call ChangeDriverStatus.
        if (driverDataFirebase.getDriver_status() != null) {
            if (driverDataFirebase.getDriver_status().equalsIgnoreCase(K.driverOnline)) {
                onOffSwitch.setChecked(true);
            } else {
                onOffSwitch.setChecked(false);
            }


        }

    }

    /**
     * isStartTrip true means the ride is accepted but not started: the button reads Start Trip and
     * aims at the customer's pickup location. False means the trip is running: the button reads
     * Complete Trip and aims at the drop-off. The button is enabled only within 0.5 km of its
     * target; at 0.3 km it turns green or red, at 0.8 km it stays grey and disabled.
     */
    void displayDialogAfterAcceptRide(boolean isStartTrip) {

        isStartTrips = isStartTrip;
        if (Const.requestedUserDataObj == null) {
            // Falls back to Const.requestedUserDataFun when no request object is held in memory,
            // as after the screen is rebuilt.
            Const.requestedUserDataObj = Const.requestedUserDataFun(getActivity());
        }
        btnStartTrip.setEnabled(false);
        btnStartTrip.setBackgroundColor(getResources().getColor(R.color.gray));
        if (isStartTrip) {
            btnStartTrip.setText(getResources().getString(R.string.startTrip));
            // The distance is in kilometres, from the driver's Firebase position to the customer's
            // current location; the coordinate strings are passed as stored.
            double distance = GetDistance.getDistanceKm(Const.driverDataFirebase.getLatitude(), Const.driverDataFirebase.getLongitude(), Const.requestedUserDataObj.getCurrent_location_latitiude(), Const.requestedUserDataObj.getCurrent_location_longitude());
            Log.e("distance-->>", "" + distance);
            if (distance <= .5) {
                btnStartTrip.setEnabled(true);
                btnStartTrip.setBackgroundColor(getResources().getColor(R.color.green));
            }
            if (Const.requestedUserDataObj.getDestination_address() != null) {
                tvAddressAfterAcceptDialog.setText(Const.requestedUserDataObj.getStore_address());
            }
            tvSubTitelOfRideStartStopTrip.setText("Pickup Passanger");
        } else {

            btnStartTrip.setText(getResources().getString(R.string.completeTrip));
            double distance = GetDistance.getDistanceKm(Const.driverDataFirebase.getLatitude(), Const.driverDataFirebase.getLongitude(), Const.requestedUserDataObj.getDestination_location_latitude(), Const.requestedUserDataObj.getDestination_location_longitude());
            Log.e("distance-->>", "" + distance);
            if (distance <= .5) {
                btnStartTrip.setEnabled(true);
                btnStartTrip.setBackgroundColor(getResources().getColor(R.color.red));
            }
            if (Const.requestedUserDataObj.getDestination_address() != null) {
                tvAddressAfterAcceptDialog.setText(Const.requestedUserDataObj.getDestination_address());
            }
            tvSubTitelOfRideStartStopTrip.setText("Drop Passanger");
        }


        // Without a map, the route is left for onMapReady to draw.
        if (map != null) {
            isNeedToDrawRoutButMapNotLoad = false;
            drawRoutOnMap();
        } else {
            isNeedToDrawRoutButMapNotLoad = true;
        }
        if (Const.requestedUserDataObj.getUser_firstname() != null) {
            tvUserNameAfterAcceptDialog.setText(Const.requestedUserDataObj.getUser_firstname() + " " + Const.requestedUserDataObj.getUser_lastname());
        }

        // The slide-in animation plays only on the first call; later updates change the text and
        // button state in place.
        if (!isShowingAfterAcceptDialog) {
            layAfterAccepSkipRide.setVisibility(View.VISIBLE);
            Utils.animOfLayout(getActivity(), layAfterAccepSkipRide, true);
        }
        isShowingAfterAcceptDialog = true;
        // The listener is replaced on every call and chooses its action from the button's current
        // text, so it follows whichever mode the last call set.
        btnStartTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvCancelRideBeforeStartTrip.setVisibility(View.GONE);

                isShowingAfterAcceptDialog = false;
                Utils.animOfLayout(getActivity(), layAfterAccepSkipRide, false);
                if (btnStartTrip.getText().toString().equalsIgnoreCase(getResources().getString(R.string.startTrip))) {

                    // Trip start sets the trip meter to zero and the last point to the current GPS
                    // fix, so reRoute measures distance from here; StartTrip's success reply then
                    // marks the trip started in Firebase.
                    starttripornot = true;
                    distanceinmeeterplus=0;

                    Const.requestKeyForRefreshPageinFirebase="";

                    AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.last_latitude, "" + GPSTracker.latitude);
                    AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.last_longitude, "" + GPSTracker.longitude);
                    AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.ride_miles, "0.0");

                    if (Utils.isOnline(getActivity())) {
                        Utils.showProgress(getActivity());
                        StartTrip startTrip = new StartTrip(getActivity(), HomeFrag.this);
                        startTrip.execute();
                    }
                } else if (btnStartTrip.getText().toString().equalsIgnoreCase(getResources().getString(R.string.completeTrip))) {

                    // ride_miles in Firebase holds metres, since reRoute adds metres to it. The
                    // multiplier turns that into miles, and the product with rate_per_mile is
                    // rounded up to a whole amount. Example: a fare of 7.2 becomes 8.0 after
                    // Math.ceil, the string 8 after formatting, and 8 again after the second ceil,
                    // which is stored as PREF_DISPLAY_AMT.
                    rate_per_mile = Double.valueOf(Const.requestedUserDataObj.getRate_per_mile());
                    ride_meter = Double.parseDouble(Const.driverDataFirebase.getRide_miles());

                    // meters to miles
                    total_mile=ride_meter*Constants.UNIT_MULTIPLIERS[Constants.INDEX_MILES];

                    total_price_for_Show_in_tripsummeryfragpackage_page = total_mile * rate_per_mile;
                    total_price_for_Show_in_tripsummeryfragpackage_page = Math.ceil(total_price_for_Show_in_tripsummeryfragpackage_page);

                    // The pattern # prints no decimals, so the value, already whole, formats
                    // without a fraction.
                    DecimalFormat decimalFormat = new DecimalFormat("#");

                    total_price_for_Show_in_tripsummeryfragpackage_page = Double.valueOf(decimalFormat.format(total_price_for_Show_in_tripsummeryfragpackage_page));
                    float price = (float)Math.ceil(total_price_for_Show_in_tripsummeryfragpackage_page);

                    String price_new = decimalFormat.format(price);

                    Pref.setStringValue(getActivity(), Const.PREF_DISPLAY_AMT,price_new);
                    Pref.setStringValue(getActivity(),Const.PREF_TOTAL_MILE,""+ total_mile);

                    // CompleteTrip runs half a second after the amounts are stored in Pref, and
                    // only with a network connection.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            starttripornot = false;


                            if (Utils.isOnline(getActivity())) {
                                Utils.showProgress(getActivity());
                                new CompleteTrip(getActivity(), HomeFrag.this).execute("0");
                            }

                        }
                    }, 500);



                }
            }
        });

    }

    /**
     * Works in two modes chosen by isStartTrips. Before the trip starts, it flags the customer's
     * pickup location in red and requests the route once, guarded by isStartTripRootDraw. During
     * the trip, it reloads the driver position from Firebase and flags the drop-off in green; if
     * no reRoute pass is pending, it schedules one that redraws the route and advances the trip
     * meter.
     */
    private void drawRoutOnMap() {
        if (isStartTrips) {
            try {
                if (originLatLong.latitude != Const.defaultGhanaLatLong.latitude && originLatLong.longitude != Const.defaultGhanaLatLong.longitude && driverMarker == null) {
                    driverMarker = map.addMarker(new MarkerOptions().position(originLatLong).anchor(0.5f, 0.5f).flat(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_navigate)));
                }
                animateMarker(driverMarker);

                destinationLatLong = new LatLng(Double.parseDouble("" + Const.requestedUserDataObj.getCurrent_location_latitiude()), Double.parseDouble("" + Const.requestedUserDataObj.getCurrent_location_longitude()));
                String address = getAddress(destinationLatLong);
                removeUnnecesaryDesinationMarker();
                // Old destination flags are removed first, so only this one stays; the geocoded
                // address becomes its title.
                destinationMarker = map.addMarker(new MarkerOptions().position(destinationLatLong).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_flag_red)).title(address));
                destinationMarkerList.add(destinationMarker);

                if (!isStartTripRootDraw) {
                    String url = getUrl(originLatLong, destinationLatLong);
                    DrawRoutAsync drawRoutAsync = new DrawRoutAsync();
                    drawRoutAsync.execute(url);
                }


            } catch (Exception e) {
                // A failure in the pickup branch, such as a missing request object, marks the
                // route as pending so onMapReady can draw it later.
                isNeedToDrawRoutButMapNotLoad=true;
                Log.e("errorwhendrawroute-->>","rout draw"+e.toString());
            }
        } else {
            try {

                originLatLong = new LatLng(Double.parseDouble(Const.driverDataFirebase.getLatitude()), Double.parseDouble(Const.driverDataFirebase.getLongitude()));
                String userName = Pref.getStringValue(getActivity(), Const.PREF_DRIVER_FIRST_NAME, "");
                if (driverMarker == null) {
                    if (originLatLong.latitude != Const.defaultGhanaLatLong.latitude && originLatLong.longitude != Const.defaultGhanaLatLong.longitude) {
                        driverMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).flat(true).position(originLatLong).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_navigate)).title(userName));
                    }
                }
                animateMarker(driverMarker);


                if (Const.requestedUserDataObj == null) {
                    Const.requestedUserDataObj = Const.requestedUserDataFun(getActivity());
                }
                destinationLatLong = new LatLng(Double.parseDouble("" + Const.requestedUserDataObj.getDestination_location_latitude()), Double.parseDouble("" + Const.requestedUserDataObj.getDestination_location_longitude()));
                String address = getAddress(destinationLatLong);
                removeUnnecesaryDesinationMarker();
                destinationMarker = map.addMarker(new MarkerOptions().position(destinationLatLong).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_flag_green)).title(address));
                destinationMarkerList.add(destinationMarker);
                // isStripStarted is set to true where it is declared and no line in this class
                // assigns it again, so scheduling here depends only on reRouteHandler being null.
                if (reRouteHandler == null && isStripStarted) {

                    reRouteHandler = new Handler();
                    reRoute();
                }


            } catch (Exception e) {
                Toast.makeText(getActivity(), "" + e, Toast.LENGTH_SHORT).show();
            }

        }
    }

    private boolean isStripStarted = true;

    /**
     * Runs one pass five seconds after scheduling. It clears reRouteHandler, requests a fresh
     * route, and adds the distance from the last saved point to the live GPS fix into ride_miles.
     * Gaps of 25 m or less are not added and do not move the saved point, so small moves build up
     * until the gap passes 25 m; gaps of 100 km or more are dropped. Example: ride_miles at 1200
     * plus a 40 m gap gives 1240, and the saved point moves to the current fix.
     */
    private void reRoute() {
        reRouteHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                reRouteHandler = null;
                String url = getUrl(originLatLong, destinationLatLong);
                DrawRoutAsync drawRoutAsync = new DrawRoutAsync();
                drawRoutAsync.execute(url);
                try {
                    if (originLatLong != null) {
                        // last_latitude and last_longitude are strings in Firebase; a parse
                        // failure goes to the outer catch and skips this pass's metering.
                        double firebaselastlat = Double.parseDouble(Const.driverDataFirebase.getLast_latitude());
                        double firebaselastlong = Double.parseDouble(Const.driverDataFirebase.getLast_longitude());


                        // The distance is in metres, between the live GPS fix and the last saved
                        // point.
                        double distance = GetDistance.getDistancemeters(GPSTracker.latitude + "", GPSTracker.longitude + "", firebaselastlat + "", firebaselastlong + "");

                        // add the travelled distance to the ride meters, ignoring jitter and jumps
                        if (distance > 25 && distance < 100000) {
                            try {
                                double firebaseDistance = Double.parseDouble(Const.driverDataFirebase.getRide_miles());
                                double totalMeter = firebaseDistance + distance;
                                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.ride_miles, "" + totalMeter);
                                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.last_latitude, "" + GPSTracker.latitude);
                                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.last_longitude, "" + GPSTracker.longitude);
                            } catch (Exception c) {
                                Log.e("error-->>", "getRide_miles-->>" + c.toString());
                            }


                        }
                    }


                } catch (Exception c) {
                    Log.e("errorDistance-->>", c.toString());

                }

            }
        }, 5000);
    }

    /**
     * Starts the one-second countdown only when none is running, and slides in the accept/skip
     * panel; for the ride module it also sets the titles and cab icon. The first tick comes one
     * second after scheduling.
     */
    private void startCountDownTimer() {
        if (timer == null) {
            timer = new Timer();
            myTimerTask = new MyTimerTask();
            timer.schedule(myTimerTask, 1000, 1000);
            timerLay.setVisibility(View.VISIBLE);
            if (Pref.getStringValue(getActivity(), Const.module_typeKEY, "0").equalsIgnoreCase(K.moduleRide)) {
                tvTitleOfAcceptSkipDialog.setText("HelloRide Request");
                tvSubTitleOfAcceptSkipDialog.setText("Pickup Passanger");
                imgWhichRequest.setImageResource(R.drawable.ic_cab);

            }

            layAccepSkipRide.setVisibility(View.VISIBLE);
            Utils.animOfLayout(getActivity(), layAccepSkipRide, true);


        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only events from the registered sensor are used; arrays longer than four values are cut
        // to four before update.
        if (event.sensor == mRotationSensor) {
            if (event.values.length > 4) {
                float[] truncatedRotationVector = new float[4];
                System.arraycopy(event.values, 0, truncatedRotationVector, 0, 4);
                update(truncatedRotationVector);
            } else {
                update(event.values);
            }
        }
    }
    /**
     * Non-null while a rotation upload is waiting; the posted runnable clears it.
     */
    Handler sensorUploadHandler = null;
    /**
     * Turns the sensor values into a roll angle. It builds a rotation matrix, remaps it to the X
     * and Z axes, runs getOrientation, and scales the third element by FROM_RADS_TO_DEGS. The
     * marker turns by the negated roll at once, while Firebase gets the roll, mapped into 0 to
     * 360, at most every 10 seconds. Example: orientation[2] of 0.5 gives a roll of -28.5, a
     * marker rotation of 28.5 and an upload of 331.5.
     */
    private void update(float[] vectors) {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, vectors);
        int worldAxisX = SensorManager.AXIS_X;
        int worldAxisZ = SensorManager.AXIS_Z;
        float[] adjustedRotationMatrix = new float[9];
        SensorManager.remapCoordinateSystem(rotationMatrix, worldAxisX, worldAxisZ, adjustedRotationMatrix);
        float[] orientation = new float[3];
        SensorManager.getOrientation(adjustedRotationMatrix, orientation);
        float roll = orientation[2] * FROM_RADS_TO_DEGS;
        if (driverMarker != null) {
            try {
                // upload the rotation at most once every 10 seconds
                if (sensorUploadHandler == null) {
                    sensorUploadHandler = new Handler();
                    // The runnable captures roll as it is now, so the value written ten seconds
                    // later is this reading, not the latest one.
                    sensorUploadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (roll < 0) {
                                float tmp =  360+roll;
                                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.rotation, "" + tmp);
                            } else {
                                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.rotation, "" + roll);
                            }
                            sensorUploadHandler = null;

                        }
                    }, 10000);
                }

            } catch (Exception c) {
                Log.e("error-->>", "sensor update-->>" + c.toString());
            }
            driverMarker.setRotation(-roll);
        }
        oldDegree = roll;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Ticks on the Timer's own thread and posts each step to the UI thread, because it changes
     * views. Once the fragment detaches, getActivity returns null and the catch logs the failure.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        counter = counter + 1;

                        textViewTime.setText(counter + " s");
                        double per = 100/requestTimeInSec;
                        progress = progress + per;

                        try {
                            progressBarCircle.setProgress((int) progress);
                        } catch (Exception c) {
                            Log.e("error", c.toString());
                        }


                        // request timed out: skip it automatically
                        if (counter == requestTimeInSec) {
                            stopCoundownTimer();
                            if (Utils.isOnline(getActivity())) {
                                Utils.showProgress(getActivity());
                                // The skip goes out only if the driver is still pending; otherwise
                                // the progress dialog just shown is dismissed. Without a network,
                                // nothing is sent.
                                if (Const.driverDataFirebase.getAvailable().equalsIgnoreCase(K.statusPending)) {
                                    SkipRequest skipRequest = new SkipRequest(getActivity(), HomeFrag.this);
                                    skipRequest.execute();
                                } else {
                                    Utils.dismissProgress();
                                }
                            }
                        }


                    }
                });
            } catch (Exception c) {
                trackingLog("timer error" + c.toString());
                Log.e("catcherr 2", c.toString());
            }

        }
    }


    /**
     * Cancels and drops the timer so a later request can start a new countdown, resets the counter
     * and percent, and slides the panel out; with no timer running, it only resets and hides.
     */
    void stopCoundownTimer() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        counter = 0;
        progress = 0;
        timerLay.setVisibility(View.INVISIBLE);
        Utils.animOfLayout(getActivity(), layAccepSkipRide, false);

    }

    /**
     * Binds the views and wires the panel buttons. It has to run before any code that touches
     * these fields, which onCreateView ensures by calling it right after setDefaultValue.
     */
    private void findId(View view) {
        mapView = view.findViewById(R.id.mapview);
        onOffSwitch = view.findViewById(R.id.onOffSwitch);
        tvOnlineOffline = view.findViewById(R.id.tvOnlineOffline);
        textViewTime = view.findViewById(R.id.textViewTime);
        progressBarCircle = view.findViewById(R.id.progressBarCircle);
        timerLay = view.findViewById(R.id.timerLay);
        layMap = view.findViewById(R.id.layMap);
        layOffline = view.findViewById(R.id.layOffline);
        layAccepSkipRide = view.findViewById(R.id.layAccepSkipRide);
        tvCustomerNameLayAcceptSkip = view.findViewById(R.id.tvCustomerNameLayAcceptSkip);
        tvAddressAcceptSkip = view.findViewById(R.id.tvAddressAcceptSkip);
        imgWhichRequest = view.findViewById(R.id.imgWhichRequest);
        tvTitleOfAcceptSkipDialog = view.findViewById(R.id.tvTitleOfAcceptSkipDialog);
        tvSubTitleOfAcceptSkipDialog = view.findViewById(R.id.tvSubTitleOfAcceptSkipDialog);
        TextView tvAccept = view.findViewById(R.id.tvAccept);
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accept needs a connection. It silences the request sound, ends the countdown,
                // and copies the matched request key into the refresh key and Pref, so a later
                // removal of that request reloads the screen. AcceptRequest gets the ride id
                // stored in Pref, and its reply is handled in onResponseWithObj.
                if (Utils.isOnline(getActivity())) {
                    stopMediaPlayer();
                    stopCoundownTimer();
                    String rideId = Pref.getStringValue(getActivity(), Const.rideRequestId, "");
                    Const.requestKeyForRefreshPageinFirebase= Const.requestKeyForFirebase;

                    Pref.setStringValue(getActivity(),Const.PREF_REQUESTKEYFORFIREBASE,""+Const.requestKeyForFirebase);
                    Log.e("rideID-->>", "rideId-->>" + rideId);
                    Utils.showProgress(getActivity());
                    AcceptRequest acceptRequest = new AcceptRequest(getActivity(), HomeFrag.this);
                    acceptRequest.execute(rideId);
                }
            }
        });
        TextView tvSkip = view.findViewById(R.id.tvSkip);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sound stops even offline, but stopping the countdown and sending the skip
                // need a connection; offline, the countdown goes on.
                stopMediaPlayer();
                if (Utils.isOnline(getActivity())) {
                    stopCoundownTimer();
                    Utils.showProgress(getActivity());
                    SkipRequest skipRequest = new SkipRequest(getActivity(), HomeFrag.this);
                    skipRequest.execute();
                }

            }
        });


        //for ride type module->
        tvSubTitelOfRideStartStopTrip = view.findViewById(R.id.tvSubTitelOfRideStartStopTrip);
        layAfterAccepSkipRide = view.findViewById(R.id.layAfterAccepSkipRide);
        tvUserNameAfterAcceptDialog = view.findViewById(R.id.tvUserNameAfterAcceptDialog);
        tvAddressAfterAcceptDialog = view.findViewById(R.id.tvAddressAfterAcceptDialog);
        btnStartTrip = view.findViewById(R.id.btnStartTrip);


        //for ride type module--<<

        ImageView imgCall = view.findViewById(R.id.imgCall);
        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the phone number of the request held in Const.requestedUserDataObj.
                Utils.makeCall(getActivity(), Const.requestedUserDataObj.getUser_phone());
            }
        });
        // Cancelling before trip start first asks for confirmation in customDialog.
        tvCancelRideBeforeStartTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog();
            }
        });


        //for Food Module -->>start
        btnStartDeliveryFood = view.findViewById(R.id.btnStartDeliveryFood);
        tvFoodPickupName = view.findViewById(R.id.tvFoodPickupName);
        tvFoodPickupAddress = view.findViewById(R.id.tvFoodPickupAddress);
        tvFoodDropAddress = view.findViewById(R.id.tvFoodDropAddress);
        tvFoodDropName = view.findViewById(R.id.tvFoodDropName);
        tvConfirmOrderFood = view.findViewById(R.id.tvConfirmOrderFood);
        tvConfirmDropOffFood = view.findViewById(R.id.tvConfirmDropOffFood);
        ckConfirmDropOffFood = view.findViewById(R.id.ckConfirmDropOffFood);
        imgOrderLogo = view.findViewById(R.id.imgOrderLogo);
        layDestinationFood = view.findViewById(R.id.layDestinationFood);
        layStartDeliveryFood = view.findViewById(R.id.layStartDeliveryFood);
        layConfirmFoodOrder = view.findViewById(R.id.layConfirmFoodOrder);
        layAfterAccepSkipFood = view.findViewById(R.id.layAfterAccepSkipFood);
        tvConfirmOrderFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches the toolbar to a back icon and a Confirm Order title, shows the confirm
                // panel, and fetches order details for the stored ride id; the reply fills
                // orderDetailsList in onResponseWithObj.
                if (Utils.isOnline(getActivity())) {
                    ((HomeActivityForDriver) getActivity()).imgMenu.setImageResource(R.drawable.ic_back);
                    Const.currentLogo = "" + Const.DRAWER_LOGO.BACK;
                    ((HomeActivityForDriver) getActivity()).tvToolBarTitle.setText("Confirm Order");
                    layConfirmFoodOrder.setVisibility(View.VISIBLE);
                    Utils.showProgress(getActivity());
                    OrderDetail orderDetail = new OrderDetail(getActivity(), HomeFrag.this);
                    orderDetail.execute(Pref.getStringValue(getActivity(), Const.rideRequestId, ""));
                }


            }
        });
        //for Food Module <<end


        ll_header = view.findViewById(R.id.ll_header);
        FoodDeliveryInformation = view.findViewById(R.id.FoodDeliveryInformation);
        ImgUpDown = view.findViewById(R.id.ImgUpDown);
        ImgDownUp = view.findViewById(R.id.ImgDownUp);
        // The two arrows collapse and expand the header, and only one of them is visible at a
        // time.
        ImgUpDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_header.setVisibility(View.GONE);
                ImgUpDown.setVisibility(View.GONE);
                ImgDownUp.setVisibility(View.VISIBLE);
            }
        });
        ImgDownUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_header.setVisibility(View.VISIBLE);
                ImgUpDown.setVisibility(View.VISIBLE);
                ImgDownUp.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Re-registers the sensor that onPause drops and forwards onResume to the map. With GPS off,
     * it asks the driver to turn it on. With GPS on and the position still equal to
     * Const.defaultGhanaLatLong, it shows a blocking wait dialog, and only once, because the
     * dialog is created only while firstTimeMapZoomProgress is null.
     */
    @Override
    public void onResume() {
        mapView.onResume();



        ((HomeActivityForDriver) getActivity()).setDrawerLogo();
        mSensorManager.registerListener(this, mRotationSensor, SENSOR_DELAY);
        if (!GpsConstant.isGpsEnable(getActivity())) {
            buildAlertMessageNoGps();
        }
        else if (firstTimeMapZoomProgress == null && GpsConstant.isGpsEnable(getActivity())) {
            if (originLatLong != null && originLatLong.latitude == Const.defaultGhanaLatLong.latitude && originLatLong.longitude == Const.defaultGhanaLatLong.longitude)
            {
                firstTimeMapZoomProgress = new ProgressDialog(getActivity());
                firstTimeMapZoomProgress.setCancelable(false);
                firstTimeMapZoomProgress.setCanceledOnTouchOutside(false);
                firstTimeMapZoomProgress.setMessage("Please wait while your gps data fatch...!!");
                firstTimeMapZoomProgress.show();
            }
        }

        super.onResume();

    }

    /**
     * Shows at most one GPS dialog. Yes opens the location settings and no finishes the activity;
     * back and outside touches cannot dismiss it.
     */
    public void buildAlertMessageNoGps() {
        if (!(alert != null && alert.isShowing())) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setMessage("Your GPS seems to be disabled,Please enable it?").setCancelable(false)
                    .setPositiveButton("\u0651yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton("no", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                            dialog.cancel();
                            getActivity().finish();
                        }
                    });
            alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onDestroy() {
        // Every teardown step sits in one try, so the first failure silently skips the rest.
        try {
            super.onDestroy();
            if (timer != null) {
                timer.cancel();
            }
            mapView.onDestroy();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception c) {
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    @Override
    public void onPause() {
        // Stops rotation updates while the fragment is paused; onResume registers them again.
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop unregisters the receiver; back from the background it listens again
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception c) {

        }
        getActivity().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_MAIN));
    }

    @Override
    public void onStop() {
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception c) {

        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (postListener != null) {
            AbaseActivity.databaseReferenceRideRequest.removeEventListener(postListener);
        }
        FirebaseDatabase.getInstance().getReference("RideRequest").removeEventListener(requestRemovedListener);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Dismisses any progress dialog first. Only a successful DRIVER_STATUS reply acts, writing
     * driver_status to match the switch's current position.
     */
    @Override
    public void onResponse(String tag, Const.API_RESULT result, Object obj) {
        try {
            Utils.dismissProgress();
        } catch (Exception c) {
        }
        if (tag == Const.DRIVER_STATUS && result == Const.API_RESULT.SUCCESS) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.driver_status, onOffSwitch.isChecked() ? K.driverOnline : K.driverOffline);
        }
    }

    @Override
    public void onResponseWithObj(String tag, Const.API_RESULT result, JSONObject obj) {
        try {
            Utils.dismissProgress();
        } catch (Exception c) {
            Log.e("progressbar-->>", c.toString());
        }
        Log.e("response-->>", tag);
        // A current_version different from the literal compared here opens an update dialog that
        // cannot be cancelled.
        if (tag == "CheckVersion" && result == Const.API_RESULT.SUCCESS) {
            String version_text = "";
            String version = "";
            try {
                version_text = obj.getString("version_text");
                version = obj.getString("current_version");
            } catch (JSONException e) {
            }
            if (!"1.2.2".equalsIgnoreCase(version)) {
                UpdateVersion fragment = UpdateVersion.newInstance(8, 4.0F, true, true, version_text, version, getActivity().getPackageName());
                fragment.setCancelable(false);
                fragment.show(getFragmentManager(), "blur_sample");
            }
        }
        // Accept succeeded: the driver record moves to booked-not-started with the request id and
        // module, and the ride request gets this driver's id and status 1. These are the fields
        // the driver-data callback reads to show the Start Trip panel.
        if (tag == Const.ACCEPT_REQUEST && result == Const.API_RESULT.SUCCESS) {
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.lastRunningStatusDriver, K.lastRunningStatusDriverBookedButTripNotStart);
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.requestID, Pref.getStringValue(getActivity(), Const.rideRequestId, "0"));
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.isModule, Pref.getStringValue(getActivity(), Const.module_typeKEY, "0"));
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.lastRunningStatusUser, K.lastRunningStatusDriverBookedButTripNotStart);
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.available, K.ststusBooked);
            AbaseActivity.updateDriverDataOnFirebaseAtRideRequest(FirebaseKey.driver_id, Pref.getStringValue(getActivity(), Const.PREF_DRIVER_ID, "0"));
            AbaseActivity.updateDriverDataOnFirebaseAtRideRequest(FirebaseKey.status, "1");
        } else if (tag == Const.ACCEPT_REQUEST && result == Const.API_RESULT.FAIL) {
            // Accept failed: the temporary request data is cleared, the module goes back to home,
            // and the server message is shown.
            Utils.removeTmpPrefAndOldData(getActivity());
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.isModule, K.moduleHome);
            Toast.makeText(getActivity(), "" + AcceptRequest.message, Toast.LENGTH_LONG).show();
        } else if (tag == Const.SKIP_REQUEST) {
            // Any SKIP_REQUEST reply, success or failure, frees a pending driver: request id 0,
            // module home, available free, and both running statuses free. A driver who is no
            // longer pending is left as is.
            if (Const.driverDataFirebase.getAvailable().equalsIgnoreCase(K.statusPending)) {
                Utils.removeTmpPrefAndOldData(getActivity());
                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.requestID, "0");
                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.isModule, K.moduleHome);
                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.available, K.ststusFree);
                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.lastRunningStatusDriver, K.lastRunningStatusDriverFree);
                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.lastRunningStatusUser, K.lastRunningStatusDriverFree);
                Log.e("datest","avilable 2");


            }
            else{

                Log.e("datest","avilable not 2");

            }

        } else if (tag == Const.START_TRIP && result == Const.API_RESULT.SUCCESS) {
            trackingLog("startTripSuccess");

            // Trip started: map.clear removes every marker and polyline, and driverMarker is set
            // to null so the next position update adds it again. The status write then switches
            // the panel to Complete Trip.
            map.clear();
            driverMarker = null;
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.lastRunningStatusDriver, K.lastRunningStatusDriverBookedAndStartTrip);
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.lastRunningStatusUser, K.lastRunningStatusDriverBookedAndStartTrip);


        } else if (tag == Const.START_TRIP && result == Const.API_RESULT.FAIL) {
            Toast.makeText(getActivity(), "" + StartTrip.message, Toast.LENGTH_LONG).show();
        } else if (tag == Const.COMPLETE_TRIP && result == Const.API_RESULT.SUCCESS) {
            trackingLog("completeTripSuccess");

            // Trip completed: both statuses move to completed, the screen changes to
            // TripSummaryFrag, and the route flags reset for the next ride.
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.lastRunningStatusDriver, K.lastRunningStatusDriverTripCompleted);
            AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.lastRunningStatusUser, K.lastRunningStatusDriverTripCompleted);
            ((HomeActivityForDriver) getActivity()).setFrag(new TripSummaryFrag());
            isStopTripRootDraw = false;
            isStartTripRootDraw = false;
        } else if (tag == Const.COMPLETE_TRIP && result == Const.API_RESULT.FAIL) {
            Toast.makeText(getActivity(), "" + CompleteTrip.message, Toast.LENGTH_LONG).show();
        } else if (tag == Const.orderDetail && result == Const.API_RESULT.SUCCESS) {
            // Each entry of order_detail becomes a MyData holding only its product name, and the
            // order name and number fill the header. A missing key ends the loop in the catch,
            // keeping the list filled so far.
            try {
                orderDetailsList = new ArrayList<>();
                JSONArray jsonArray = obj.getJSONObject(Const.DATA).getJSONArray("order_detail");
                for (int i = 0; i < jsonArray.length(); i++) {
                    MyData handOverData = new MyData();
                    handOverData.setProduct_name(new JSONObject(jsonArray.get(i).toString()).getString("product_name"));
                    orderDetailsList.add(handOverData);
                }
                tvOrderName.setText(obj.getJSONObject(Const.DATA).getString("order_name"));
                tvOrderNo.setText("Order No. " + obj.getJSONObject(Const.DATA).getString("order_number"));


            } catch (Exception c) {
                Log.e("error-->>", c.toString());
            }
        }
    }

    /**
     * Reads the whole response body as one string, dropping line breaks, which JSON parsing
     * tolerates. An exception while connecting or reading is logged and the result stays an empty
     * string; finally closes the stream and drops the connection.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            Log.d("downloadUrl", data);

            br.close();

        } catch (Exception e) {

            Log.d("Exception", e.toString());

        } finally {

            if (iStream != null) {
                iStream.close();
            }
            urlConnection.disconnect();

        }
        return data;
    }

    /**
     * Builds the directions request. Example: origin (1.5, 2.25) and destination (3.0, 4.5) give
     * Const.DIRECTIONS_URL followed by json?origin=1.5,2.25&destination=3.0,4.5&sensor=false.
     */
    private String getUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;


        // Sensor enabled
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        return Const.DIRECTIONS_URL + output + "?" + parameters;
    }

    /**
     * Downloads the directions JSON off the main thread, then onPostExecute, which runs on the
     * main thread, passes it to a new ParserTask; a failed download passes an empty string on.
     */
    private class DrawRoutAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            String data = "";

            try {
                data = downloadUrl(url[0]);
                Log.d("Background Task data", data);
            } catch (Exception e) {
                Log.e("catcherr", e.toString());

            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }

    /**
     * Parses the directions JSON into lists of route points
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // An empty or invalid JSON string fails in this try and routes stays null, so nothing
            // is drawn.
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                Log.d("ParserTask", jsonData[0]);
                DataParser parser = new DataParser();
                Log.d("ParserTask", parser.toString());

                // Starts parsing data
                routes = parser.parse(jObject);
                Log.d("ParserTask", "Executing routes");
                Log.d("ParserTask", routes.toString());

            } catch (Exception e) {
                Log.e("catcherr", e.toString());
                e.printStackTrace();
            }
            return routes;
        }

        /**
         * Builds one PolylineOptions per route from each point's lat and lng strings, but each
         * loop pass replaces lineOptions, so only the last route is drawn. An empty route list
         * leaves lineOptions null and only logs.
         */
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points;
            PolylineOptions lineOptions = null;

            // Traversing through all the routes
            if (result != null) {
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<>();
                    lineOptions = new PolylineOptions();

                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {

                        HashMap<String, String> point = path.get(j);

                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }
                    try {
                        lineOptions.addAll(points);
                        lineOptions.width(10);
                        lineOptions.color(getResources().getColor(R.color.blue));
                    } catch (Exception c) {
                        Log.e("catcherr", " " + c);
                    }


                    Log.e("onPostExecute", "onPostExecute lineoptions decoded");

                }

                // Drawing the polyline on the map, replacing the previous one

                if (lineOptions != null) {
                    // The old polyline is removed before the new one is added, so one route shows
                    // at a time; then the drawn flag for the current mode is set.
                    if (polyline != null) {
                        polyline.remove();
                        if (isStartTrips) {
                            Log.e("catcherr", "if ");
                        } else {
                            Log.e("catcherr", "else ");
                        }
                    }
                    polyline = map.addPolyline(lineOptions);

                    if (isStartTrips) {
                        isStartTripRootDraw = true;
                    } else {
                        isStopTripRootDraw = true;
                    }

                } else {
                    Log.e("onPostExecute", "without Polylines drawn");
                }
            }
        }
    }

    /**
     * Reverse-geocodes one result and joins its address lines, each followed by a newline. An
     * empty result list makes get(0) throw, and the catch then returns addressReturn unchanged.
     */
    private String getAddress(LatLng latLng) {
        String addressReturn = "";
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                addressReturn = strReturnedAddress.toString();
                Log.w("My loction address", strReturnedAddress.toString());
            } else {
                Log.w("My loction address", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My loction address", "Canont get Address!");
        }
        return addressReturn;
    }


    /**
     * Slides the marker from its current position to the position in Const.driverDataFirebase over
     * 500 ms, posting a frame every 16 ms. Each frame places it at t * target + (1 - t) * start,
     * so at 250 ms it sits halfway. With no marker or no Firebase latitude, it does nothing.
     */
    public void animateMarker(final Marker marker) {
        if (marker != null) {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final LatLng startLatLng = marker.getPosition();
            final LatLng toPosition;
            if (!(Const.driverDataFirebase == null || Const.driverDataFirebase.getLatitude() == null)) {
                toPosition = new LatLng(Double.parseDouble(Const.driverDataFirebase.getLatitude()), Double.parseDouble(Const.driverDataFirebase.getLongitude()));
                final Interpolator interpolator = new LinearInterpolator();
                final float durationInMs = 500;
                handler.post(new Runnable() {
                    long elapsed;
                    float t;

                    @Override
                    public void run() {
                        // Calculate progress using interpolator
                        elapsed = SystemClock.uptimeMillis() - start;
                        t = interpolator.getInterpolation(elapsed / durationInMs);
                        Double lng = t * toPosition.longitude + (1 - t)
                                * startLatLng.longitude;
                        Double lat = t * toPosition.latitude + (1 - t)
                                * startLatLng.latitude;
                        trackingLog("position after anim" + lat + "," + lng);

                        marker.setPosition(new LatLng(lat, lng));

                        if (t < 1.0) {
                            // Post again 16ms later.
                            handler.postDelayed(this, 16);
                        } else {
                            marker.setVisible(true);
                        }
                        oldLatLog = marker.getPosition();
                    }
                });
            }

        }
    }


    /**
     * Shows the offline banner when going offline and slides it out when going online.
     */
    void showOfflineMsg(boolean isOnline) {
        if (isOnline) {
            Utils.animOfLayout(getActivity(), layOffline, false);
        } else {
            layOffline.setVisibility(View.VISIBLE);
            Utils.animOfLayout(getActivity(), layOffline, true);
        }
    }
    /**
     * Confirms a ride cancel. Yes opens cancel_ride_reason in a new, cleared task with no history
     * and finishes this activity; no only dismisses any progress dialog.
     */
    public void customDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set title

        alertDialogBuilder.setTitle(R.string.message);

        // set dialog message
        alertDialogBuilder
                .setMessage(R.string.areyousure)
                .setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
                        // open the cancel reason screen and close the current activity
                        Intent cancelIntent =new Intent(getActivity(),cancel_ride_reason.class);
                        cancelIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(cancelIntent);
                        getActivity().finish();



                    }
                })
                .setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        Utils.dismissProgress();

                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

        // getButton returns the buttons only after the dialog is shown, which is why they are
        // recoloured here.
        Button noButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        Button yesButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        noButton.setTextColor(Color.BLUE);
        yesButton.setTextColor(Color.BLUE);
    }

    /**
     * Stops and drops the shared Utils.mediaPlayer, so a second call does nothing.
     */
    private void stopMediaPlayer() {
        if (Utils.mediaPlayer != null) {
            Utils.mediaPlayer.stop();
            Utils.mediaPlayer = null;
        }
    }


}
