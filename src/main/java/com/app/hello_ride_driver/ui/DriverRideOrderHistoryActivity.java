/*
 * Loads one ride's detail from the server and shows it as text plus a pickup and a drop marker.
 * onCreate starts two independent async jobs, the map load and the OrderDetail request, and both
 * callbacks call showRideOnMap, which returns early until map and orderData are both set. So
 * whichever finishes second draws the markers. Views are filled only for a successful orderDetail
 * answer. The lifecycle overrides forward each step to the MapView, which does not draw its map
 * without them.
 */
package com.app.hello_ride_driver.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.api.OrderDetail;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;

/**
 * Details of one ride from the earnings list, started with the "order_id" extra. The views are
 * bound by DriverRideOrderHistoryActivity_ViewBinding, so the fields below carry no annotations.
 */
public class DriverRideOrderHistoryActivity extends AppCompatActivity implements ResponseListener {

    /**
     * Filled by setOrderData; ButterKnife.bind in onCreate must run before any callback touches
     * them.
     */
    TextView completedate;
    TextView cancelled1;
    TextView unm;
    TextView user_address;
    ImageView ib_back;
    TextView tvCancelReason;
    ImageView driver_image;
    RelativeLayout ralative_complete_order;
    RelativeLayout payment_details;
    RelativeLayout payment_transaction_details;
    RelativeLayout ordernumberrelative;
    TextView order_time;
    TextView order_time1;
    TextView item_name;
    TextView status;
    TextView subtotal;
    TextView txt_estimated;
    TextView estimatedtotal;
    TextView txt_estimatedtotal;
    TextView tax;
    TextView txt_tax;
    TextView paymentamt;
    TextView txt_paymentamt;
    TextView order_date1;
    TextView order_mile;
    TextView item_name1;
    TextView paymentreciveornot;
    TextView dateforride;
    TextView ordernumber;
    TextView paymenttransactionnumber;
    ScrollView scrollview;
    MapView mapView;

    /**
     * Null until onMapReady; showRideOnMap checks it together with orderData.
     */
    GoogleMap map;
    /**
     * The ride's data object, kept so the markers can be drawn whichever of the map and the answer
     * comes first.
     */
    JSONObject orderData;
    /**
     * From the "order_id" extra and handed to OrderDetail; getStringExtra gives null when the
     * extra is missing.
     */
    String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_ride_order_history);
        ButterKnife.bind(this);
        Utils.applyFontFace(this, findViewById(android.R.id.content).getRootView());
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.statusbarcolor));
        }
        order_id = getIntent().getStringExtra("order_id");

        // The MapView needs onCreate with the saved state before getMapAsync; the overrides below
        // forward the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // If the answer already arrived this draws the markers now; otherwise
                // showRideOnMap returns and onResponseWithObj draws them later.
                showRideOnMap();
            }
        });
        callApi();
    }

    /**
     * this method is used to call Server api
     */
    private void callApi() {
        // Offline, no request is sent and no progress shows, so the screen keeps its empty layout.
        if (Utils.isOnline(this)) {
            Utils.showProgress(this);
            OrderDetail orderDetail = new OrderDetail(this, this);
            orderDetail.execute(order_id);
        }
    }

    /**
     * Has no body; this screen acts only in onResponseWithObj.
     */
    @Override
    public void onResponse(String tag, Const.API_RESULT result, Object obj) {

    }

    @Override
    public void onResponseWithObj(String tag, Const.API_RESULT result, JSONObject obj) {
        // Dismissed for every answer, failures included, since callApi showed it before the
        // request.
        Utils.dismissProgress();
        // Another tag or a failed result leaves the views as laid out.
        if (tag.equalsIgnoreCase(Const.orderDetail) && result == Const.API_RESULT.SUCCESS) {
            try {
                // A missing data object throws here and is only logged, so neither the views nor
                // the markers are filled.
                orderData = obj.getJSONObject(Const.DATA);
                setOrderData();
                showRideOnMap();
            } catch (Exception e) {
                Log.e("orderDetail-->>", e.toString());
            }
        }
    }

    /**
     * Fills the views from the ride. The completed block and the payment blocks show for a
     * completed ride, the cancel reason for a cancelled one.
     */
    void setOrderData() {
        ordernumber.setText(orderData.optString("order_number"));
        dateforride.setText(orderData.optString("created_date"));
        status.setText(orderData.optString("status"));
        unm.setText(orderData.optString("user_name"));
        // optString gives "" for a missing key, so no image load is tried then.
        if (!orderData.optString("user_image").isEmpty()) {
            AbaseActivity.loadImageFromUrl(this, orderData.optString("user_image"), driver_image);
        }
        user_address.setText(orderData.optString("pickup_address"));
        order_time.setText(orderData.optString("start_date"));
        item_name.setText(orderData.optString("drop_address"));
        order_time1.setText(orderData.optString("complete_date"));
        item_name1.setText(orderData.optString("module_type"));
        order_mile.setText(orderData.optString("miles"));

        // Compared ignoring case; any other status hides the completed block, the cancelled label,
        // the cancel reason and the payment block.
        boolean isCompleted = orderData.optString("status").equalsIgnoreCase("Completed");
        boolean isCancelled = orderData.optString("status").equalsIgnoreCase("Cancelled");
        ralative_complete_order.setVisibility(isCompleted ? View.VISIBLE : View.GONE);
        order_date1.setText(orderData.optString("complete_date"));
        cancelled1.setVisibility(isCancelled ? View.VISIBLE : View.GONE);
        tvCancelReason.setVisibility(isCancelled ? View.VISIBLE : View.GONE);
        tvCancelReason.setText(orderData.optString("cancel_reason"));

        payment_details.setVisibility(isCompleted ? View.VISIBLE : View.GONE);
        subtotal.setText(orderData.optString("subtotal"));
        tax.setText(orderData.optString("tax"));
        estimatedtotal.setText(orderData.optString("total_amount"));
        paymentamt.setText(orderData.optString("amount"));
        paymentreciveornot.setText(orderData.optString("payment_status"));
        // Shown whenever transaction_id is non-empty, whatever the status.
        payment_transaction_details.setVisibility(orderData.optString("transaction_id").isEmpty() ? View.GONE : View.VISIBLE);
        paymenttransactionnumber.setText(orderData.optString("transaction_id"));
    }

    /**
     * Puts the pickup and drop markers on the map once both the map and the ride are there.
     */
    void showRideOnMap() {
        if (map == null || orderData == null) {
            return;
        }
        try {
            // getString throws for a missing key and parseDouble for a non-number, for example ""
            // as pickup_latitude. Both points are parsed before any addMarker, so one bad value
            // means no marker at all.
            LatLng pickup = new LatLng(Double.parseDouble(orderData.getString("pickup_latitude")), Double.parseDouble(orderData.getString("pickup_longitude")));
            LatLng drop = new LatLng(Double.parseDouble(orderData.getString("drop_latitude")), Double.parseDouble(orderData.getString("drop_longitude")));
            map.addMarker(new MarkerOptions().position(pickup).title(orderData.optString("pickup_address")));
            map.addMarker(new MarkerOptions().position(drop).title(orderData.optString("drop_address")));
            // Centres on pickup at zoom 13; the drop marker can fall outside the view.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(pickup, 13));
        } catch (Exception e) {
            Log.e("orderDetail map-->>", e.toString());
        }
    }

    /**
     * Only ib_back is handled; any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Paused before the activity, the reverse of onResume, which resumes it after.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded so the MapView releases its map.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
