/*
 * Binds the views of DriverRideOrderHistoryActivity's layout to that activity's fields, and routes
 * back-button clicks to its onClick, using Butter Knife's helpers. The constructor looks up each
 * view by id and fails with an exception naming the field if a view is missing or of the wrong
 * type. unbind nulls every field and detaches the click listener, and it can run only once per
 * binding.
 */
package com.app.hello_ride_driver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.hello_ride_driver.R;
import com.google.android.gms.maps.MapView;

public class DriverRideOrderHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is null after unbind, which is how a second unbind is detected.
   */
  private DriverRideOrderHistoryActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View ibBackView;

  @UiThread
  public DriverRideOrderHistoryActivity_ViewBinding(DriverRideOrderHistoryActivity target) {
    // Without an explicit root, views are searched under the window's decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverRideOrderHistoryActivity_ViewBinding(final DriverRideOrderHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
    // message, when the id is absent or the view has a different type.
    target.completedate = Utils.findRequiredViewAsType(source, R.id.completedate, "field 'completedate'", TextView.class);
    target.cancelled1 = Utils.findRequiredViewAsType(source, R.id.cancelled1, "field 'cancelled1'", TextView.class);
    target.unm = Utils.findRequiredViewAsType(source, R.id.unm, "field 'unm'", TextView.class);
    target.user_address = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'user_address'", TextView.class);
    // The lookup and cast are done separately here because the raw View is also needed to attach
    // the click listener.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ib_back' and method 'onClick'");
    target.ib_back = Utils.castView(view, R.id.ib_back, "field 'ib_back'", ImageView.class);
    ibBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once after a
    // click, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCancelReason = Utils.findRequiredViewAsType(source, R.id.tvCancelReason, "field 'tvCancelReason'", TextView.class);
    target.driver_image = Utils.findRequiredViewAsType(source, R.id.driver_image, "field 'driver_image'", ImageView.class);
    target.ralative_complete_order = Utils.findRequiredViewAsType(source, R.id.ralative_complete_order, "field 'ralative_complete_order'", RelativeLayout.class);
    target.payment_details = Utils.findRequiredViewAsType(source, R.id.payment_details, "field 'payment_details'", RelativeLayout.class);
    target.payment_transaction_details = Utils.findRequiredViewAsType(source, R.id.payment_transaction_details, "field 'payment_transaction_details'", RelativeLayout.class);
    target.ordernumberrelative = Utils.findRequiredViewAsType(source, R.id.ordernumberrelative, "field 'ordernumberrelative'", RelativeLayout.class);
    target.order_time = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'order_time'", TextView.class);
    target.order_time1 = Utils.findRequiredViewAsType(source, R.id.order_time1, "field 'order_time1'", TextView.class);
    target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.subtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'subtotal'", TextView.class);
    target.txt_estimated = Utils.findRequiredViewAsType(source, R.id.txt_estimated, "field 'txt_estimated'", TextView.class);
    target.estimatedtotal = Utils.findRequiredViewAsType(source, R.id.estimatedtotal, "field 'estimatedtotal'", TextView.class);
    target.txt_estimatedtotal = Utils.findRequiredViewAsType(source, R.id.txt_estimatedtotal, "field 'txt_estimatedtotal'", TextView.class);
    target.tax = Utils.findRequiredViewAsType(source, R.id.tax, "field 'tax'", TextView.class);
    target.txt_tax = Utils.findRequiredViewAsType(source, R.id.txt_tax, "field 'txt_tax'", TextView.class);
    target.paymentamt = Utils.findRequiredViewAsType(source, R.id.paymentamt, "field 'paymentamt'", TextView.class);
    target.txt_paymentamt = Utils.findRequiredViewAsType(source, R.id.txt_paymentamt, "field 'txt_paymentamt'", TextView.class);
    target.order_date1 = Utils.findRequiredViewAsType(source, R.id.order_date1, "field 'order_date1'", TextView.class);
    target.order_mile = Utils.findRequiredViewAsType(source, R.id.order_mile, "field 'order_mile'", TextView.class);
    target.item_name1 = Utils.findRequiredViewAsType(source, R.id.item_name1, "field 'item_name1'", TextView.class);
    target.paymentreciveornot = Utils.findRequiredViewAsType(source, R.id.paymentreciveornot, "field 'paymentreciveornot'", TextView.class);
    target.dateforride = Utils.findRequiredViewAsType(source, R.id.dateforride, "field 'dateforride'", TextView.class);
    target.ordernumber = Utils.findRequiredViewAsType(source, R.id.ordernumber, "field 'ordernumber'", TextView.class);
    target.paymenttransactionnumber = Utils.findRequiredViewAsType(source, R.id.paymenttransactionnumber, "field 'paymenttransactionnumber'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    // The field name mapView and the id google_map differ; the binding pairs them here.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverRideOrderHistoryActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the activity holding no views after unbind.
    target.completedate = null;
    target.cancelled1 = null;
    target.unm = null;
    target.user_address = null;
    target.ib_back = null;
    target.tvCancelReason = null;
    target.driver_image = null;
    target.ralative_complete_order = null;
    target.payment_details = null;
    target.payment_transaction_details = null;
    target.ordernumberrelative = null;
    target.order_time = null;
    target.order_time1 = null;
    target.item_name = null;
    target.status = null;
    target.subtotal = null;
    target.txt_estimated = null;
    target.estimatedtotal = null;
    target.txt_estimatedtotal = null;
    target.tax = null;
    target.txt_tax = null;
    target.paymentamt = null;
    target.txt_paymentamt = null;
    target.order_date1 = null;
    target.order_mile = null;
    target.item_name1 = null;
    target.paymentreciveornot = null;
    target.dateforride = null;
    target.ordernumber = null;
    target.paymenttransactionnumber = null;
    target.scrollview = null;
    target.mapView = null;

    // Detaching the listener drops the anonymous class's captured reference to the activity.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
