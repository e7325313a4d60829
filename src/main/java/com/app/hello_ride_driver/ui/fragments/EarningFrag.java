/*
 * Shows a driver's earnings in one ListView with two tabs: rides grouped by week, and deposits
 * grouped by week. A tab button clears that tab's lists, resets its page counter and starts
 * EarningApi or DriverDepositApi with this fragment as the listener. onResponseWithObj flattens
 * each weekly JSON reply into parallel string lists, where a week header holds "0" placeholders.
 * It then rebuilds the Item rows and sets a new adapter on the UI thread. When the adapter draws
 * the last row it asks for the next page, guarded by m_isListLoading, and reads the static page
 * counters and the isDeliveryData mode that the fragment also writes.
 */
package com.app.hello_ride_driver.ui.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.api.DriverDepositApi;
import com.app.hello_ride_driver.api.EarningApi;
import com.app.hello_ride_driver.bean.Item;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.ui.DriverRideOrderHistoryActivity;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener so the API objects, built with this, hand their parsed replies back
 * to onResponseWithObj.
 */
public class EarningFrag extends Fragment implements ResponseListener {

    EarningDeliveriesAdapter earningDeliveriesAdapter;
    ListView list_deliveries;
    LinearLayout lr;
    private int m_currentPage = 1;
    /**
     * Set to true by the adapter just before it requests another page and reset to false at the
     * start of every reply, success or failure, so the last row asks for at most one page at a
     * time.
     */
    private boolean m_isListLoading = false;
    TextView status_list;
    RelativeLayout visiblestatus;
    private int m_nLastIndex;
    /**
     * Taken from "total_page" in each reply; the adapter stops asking for pages once the matching
     * page counter equals it. These are static, so they are shared by every instance of this
     * fragment.
     */
    public static int total_page = 1, total_page_deposit = 1;
    Button btndeliveries, btndeposit;
    /**
     * Page counters for the two tabs: reset to 1 when a view is created or a tab is picked, and
     * raised by one each time the adapter reaches the last row.
     */
    public static int noOfPageInEarning = 1;
    public static int noOfPageInDeposit = 1;
    /**
     * Tells the adapter which API its paging should call: true for rides, false for deposits.
     */
    public static boolean isDeliveryData = true;
    int count = 0;
    LinearLayout ll_uselectedtag2;
    TextView tv_list_tag_item;
    int utotal = 0, total = 0, x = 0, t = 0;
    String ss = "";
    /**
     * The rows given to the current adapter. It is replaced by a new list on every rebuild, so an
     * adapter keeps whichever list it was constructed with.
     */
    List<Item> rowItems = new ArrayList<>();
    /**
     * Filled on each deposit reply with one "0" header entry followed by one entry per deposit;
     * the deposit rows are built from the week lists below, not from these.
     */
    ArrayList<String> deposit_id_ary = new ArrayList<String>();
    ArrayList<String> driver_id_ary = new ArrayList<String>();
    ArrayList<String> deposit_amount_ary = new ArrayList<String>();
    ArrayList<String> date_ary = new ArrayList<String>();
    ArrayList<String> Itemnm = new ArrayList<String>();
    /**
     * Grows in step with req_id and is cleared by clearRideLists. Its size bounds the row loop,
     * and "0" at an index marks a week header row rather than a ride.
     */
    final ArrayList<String> module_type = new ArrayList<String>();

    /**
     * Holds the position of the last row the adapter drew; after a page is added the list is
     * scrolled back to it with setSelection.
     */
    int list_id = 0, pageSizeOfEarning = 0;
    /**
     * 1 while ride rows are shown and 0 for deposits; a row click opens ride history only when
     * this is 1.
     */
    int earningin = 0;
    /**
     * req_id through rideStatus, together with weekNo, are parallel lists: index i in each one
     * describes row i. They must always grow and be cleared together.
     */
    ArrayList<String> req_id = new ArrayList<String>();
    ArrayList<String> amount = new ArrayList<String>();
    ArrayList<String> miles = new ArrayList<String>();
    ArrayList<String> created_date = new ArrayList<String>();
    ArrayList<String> status_id = new ArrayList<String>();
    ArrayList<String> rideStatus = new ArrayList<String>();
    ArrayList<String> weekNo = new ArrayList<String>();
    /**
     * Scratch holders for the value being parsed in the current loop pass.
     */
    String status_id1, weekNo1;


    /**
     * Deposit-tab counterparts of the lists above, indexed the same way as depositWeekNo.
     */
    final ArrayList<String> weekAmount = new ArrayList<String>();
    final ArrayList<String> depositWeekNo = new ArrayList<String>();
    final ArrayList<String> weekRelese = new ArrayList<String>();
    final ArrayList<String> weekDate = new ArrayList<String>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Associate the Fragment class with the layout file.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_earning, container, false);
        // Binds against the activity, not this view; every view field here is looked up with
        // findViewById below.
        ButterKnife.bind(getActivity());

        // The statics may still hold values from an earlier instance, so each new view starts at
        // page 1 of the deliveries list. This instance's own lists may hold the pages of its
        // earlier view, back from the back stack, so they start empty too.
        earningin = 0;
        noOfPageInEarning = 1;
        noOfPageInDeposit = 1;
        clearRideLists();

        rowItems = new ArrayList<>();

        list_deliveries = view.findViewById(R.id.list_deliveries);
        status_list = view.findViewById(R.id.status_list);
        visiblestatus = view.findViewById(R.id.visiblestatus);
        btndeposit = view.findViewById(R.id.btndeposit);
        btndeliveries = view.findViewById(R.id.btndeliveries);
        // The first load is page 1 of the rides list; earningin becomes 1 only when the reply
        // arrives.
        callApiEarning();


        btndeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCarTypeButtonBack(btndeposit);
                weekAmount.clear();
                depositWeekNo.clear();
                weekRelese.clear();
                weekDate.clear();
                earningin = 0;
                // rowItems is the same list object the current adapter holds, so clearing it drops
                // that adapter's count to 0.
                rowItems.clear();
                // The shown list is told that its rows are gone before it lays out or is touched.
                if (list_deliveries.getAdapter() != null) {
                    ((ArrayAdapter) list_deliveries.getAdapter()).notifyDataSetChanged();
                }
                // The reply builds a fresh adapter from a new list, so the emptied list stays with
                // the old adapter only.
                rowItems = new ArrayList<>();
                noOfPageInDeposit = 1;
                // From here on, reaching the last row pages through deposits instead of rides.
                isDeliveryData = false;
                callApiDeposit();
            }
        });


        btndeliveries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all eight ride lists together keeps them the same length, which the row
                // loop and the click handler depend on.
                clearRideLists();
                rowItems.clear();
                // The shown list is told that its rows are gone before it lays out or is touched.
                if (list_deliveries.getAdapter() != null) {
                    ((ArrayAdapter) list_deliveries.getAdapter()).notifyDataSetChanged();
                }
                rowItems = new ArrayList<>();
                selectedCarTypeButtonBack(btndeliveries);
                // Set before the reply so a click on a ride row works as soon as rows appear.
                earningin = 1;
                isDeliveryData = true;
                noOfPageInEarning = 1;
                callApiEarning();
            }
        });

        list_deliveries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("modulemodule_type","" + module_type);
                Log.e("modulemodule_type","" + module_type.size());
                // earningin is tested first, so module_type is never indexed while deposits are
                // shown. A header row holds "0" and opens nothing, and any exception from indexing
                // is swallowed.
                try {
                    if (earningin == 1 && module_type.get(position).equals("Ride")) {

                        Intent in = new Intent(getActivity(), DriverRideOrderHistoryActivity.class);
                        in.putExtra("order_id", req_id.get(position));
                        Log.e("ride:", req_id.get(position));
                        startActivity(in);
                    }
                } catch(Exception e){}

            }
        });
        return view;
    }



    /**
     * Clears every ride list at once, including module_type and weekNo, so index i still describes
     * the same row in each list.
     */
    private void clearRideLists() {
        req_id.clear();
        amount.clear();
        miles.clear();
        module_type.clear();
        created_date.clear();
        status_id.clear();
        rideStatus.clear();
        weekNo.clear();
    }

    /**
     * Shows the progress indicator, then starts the request; the reply comes back through
     * onResponseWithObj with tag Const.EARNING.
     */
    public void callApiEarning() {
        Utils.showProgress(getActivity());
        EarningApi earningApi = new EarningApi(getActivity(), this);
        earningApi.execute();
    }

    public void callApiDeposit() {
        Utils.showProgress(getActivity());
        DriverDepositApi driverDepositApi = new DriverDepositApi(getActivity(), this);
        driverDepositApi.execute();
    }

    /**
     * Resets both tab buttons to the grey unselected look, then marks only the given one blue and
     * selected.
     */
    private void selectedCarTypeButtonBack(Button selectedButtobn) {
        btndeliveries.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_un_selected_back_for_car_type));
        btndeposit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_un_selected_back_for_car_type));
        btndeliveries.setTextColor(getResources().getColor(R.color.gray));
        btndeposit.setTextColor(getResources().getColor(R.color.gray));
        selectedButtobn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selected_back_for_car_type));
        selectedButtobn.setTextColor(getResources().getColor(R.color.blue));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(String tag, Const.API_RESULT result, Object obj) {

    }

    @Override
    public void onResponseWithObj(String tag, Const.API_RESULT result, JSONObject obj) {

        try {
            Utils.dismissProgress();
        } catch (Exception e) {
            Log.e("progressbar-->>", e.toString());
        }
        // Cleared on every reply, failures included, so paging can ask again afterwards.
        m_isListLoading = false;
        // A reply that arrives after the screen has left its activity has nowhere to be shown.
        if (getActivity() == null) {
            return;
        }


        if (tag == Const.EARNING && result == Const.API_RESULT.SUCCESS) {
            // Any successful ride reply puts clicks and paging into ride mode.
            earningin = 1;
            isDeliveryData = true;
            try {
                total_page = obj.getInt("total_page");
                JSONArray jsonArray = obj.getJSONArray(Const.DATA);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        visiblestatus.setVisibility(View.GONE);
                        list_deliveries.setVisibility(View.VISIBLE);
                    }
                });
                // Appends to the lists without clearing them, so page 2 lands after page 1.
                // Example: week A with 3 rides and week B with 1 add header, 3 rides, header, 1
                // ride, which is 6 entries to each list. The header index gets its weekNo value
                // and "0" in the other seven lists.
                for (int i = 0; i < jsonArray.length(); i++) {

                    String dataary = jsonArray.getString(i);
                    JSONObject dataobj = new JSONObject(dataary);
                    weekNo1 = dataobj.getString("weekNo");
                    weekNo.add(weekNo1);

                    // These "0" placeholders let the adapter hide the ride details on a header
                    // row.
                    req_id.add("0");
                    amount.add("0");
                    miles.add("0");
                    module_type.add("0");
                    created_date.add("0");
                    status_id.add("0");
                    rideStatus.add("0");

                    JSONArray week_data1 = dataobj.getJSONArray("week_data");

                    for (int j = 0; j < week_data1.length(); j++) {
                        String week_data_str = week_data1.getString(j);
                        JSONObject rideJson = new JSONObject(week_data_str);

                        // A ride row gets "0" in weekNo, mirroring the placeholders a header gets
                        // in the other lists.
                        weekNo.add("0");

                        String req_id1 = rideJson.getString("req_id");
                        req_id.add(req_id1);

                        String amount1 = rideJson.getString("amount");
                        amount.add(amount1);

                        String miles1 = rideJson.getString("miles");
                        miles.add(miles1);

                        String module_type1 = rideJson.getString("module_type");
                        module_type.add(module_type1);

                        String created_date1 = rideJson.getString("created_date");
                        created_date.add(created_date1);

                        status_id1 = rideJson.getString("status_id");
                        status_id.add(status_id1);

                        String statusorder = rideJson.getString("status");
                        rideStatus.add(statusorder);
                    }
                }

                // Rebuilds every row from all pages gathered so far and sets a new adapter, then
                // scrolls back to the last drawn position so the user stays where paging began.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!getActivity().isFinishing()) {
                            rowItems.clear();
                            rowItems = new ArrayList<>();
                            try {
                                // Rows are counted by module_type.size(), and index i is read from
                                // all six lists.
                                for (int i = 0; i < module_type.size(); i++) {
                                    Item item = new Item(weekNo.get(i), created_date.get(i), amount.get(i), module_type.get(i), miles.get(i), rideStatus.get(i));
                                    rowItems.add(item);
                                }
                                EarningDeliveriesAdapter earningDeliveriesAdapter = new EarningDeliveriesAdapter(getActivity(), android.R.layout.simple_list_item_1, rowItems);
                                list_deliveries.setAdapter(earningDeliveriesAdapter);
                                list_deliveries.setSelection(pageSizeOfEarning);
                                Utils.dismissProgress();
                            } catch (IndexOutOfBoundsException e) {
                                EarningDeliveriesAdapter earningDeliveriesAdapter = new EarningDeliveriesAdapter(getActivity(), android.R.layout.simple_list_item_1, rowItems);
                                list_deliveries.setAdapter(earningDeliveriesAdapter);
                                list_deliveries.setSelection(pageSizeOfEarning);
                                Log.e("errorearning-->>", e.toString());
                            }

                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag == Const.EARNING && result == Const.API_RESULT.FAIL) {
            visiblestatus.setVisibility(View.VISIBLE);
            status_list.setText("Earning Not Found...!");
            list_deliveries.setVisibility(View.GONE);
            Utils.dismissProgress();
        }


        // A successful deposit reply switches clicks off; isDeliveryData was already set to false
        // by the deposit button.
        if (tag == Const.DRIVER_DEPOSIT && result == Const.API_RESULT.SUCCESS) {
            earningin = 0;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    visiblestatus.setVisibility(View.GONE);
                    list_deliveries.setVisibility(View.VISIBLE);
                }
            });
            try {
                total_page_deposit = obj.getInt("total_page");
                JSONArray jsonArray = obj.getJSONArray(Const.DATA);

                // Only the first entry of data is read, so each reply adds one week row to the
                // deposit lists.
                String dataary = jsonArray.getString(0);
                JSONObject dataobj = new JSONObject(dataary);
                String weekNo1 = dataobj.getString("weekNo");
                depositWeekNo.add(weekNo1);

                String weekRelese1 = dataobj.getString("weekRelese");
                weekRelese.add(weekRelese1);

                String weekAmount1 = dataobj.getString("weekAmount");
                weekAmount.add(weekAmount1);

                String weekDate1 = dataobj.getString("weekDate");
                weekDate.add(weekDate1);


                // Header entry for the week, with "0" placeholders.
                deposit_id_ary.add("0");
                driver_id_ary.add("0");
                deposit_amount_ary.add("0");
                date_ary.add("0");


                JSONArray week_data1 = dataobj.getJSONArray("week_data");

                // One entry per deposit in the week, following the "0" header entry added above.
                for (int i = 0; i < week_data1.length(); i++) {
                    String week_data_str = week_data1.getString(i);
                    JSONObject data = new JSONObject(week_data_str);


                    String deposit_id = data.getString("deposit_id");
                    deposit_id_ary.add(deposit_id);

                    String driver_id = data.getString("driver_id");
                    driver_id_ary.add(driver_id);

                    String deposit_amount = data.getString("deposit_amount");
                    deposit_amount_ary.add(deposit_amount);

                    String date = data.getString("date");
                    date_ary.add(date);
                }


                // Builds one row per gathered week, using the four-value Item. The week lists are
                // cleared only by the deposit button, so pages accumulate.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!getActivity().isFinishing()) {
                            rowItems.clear();
                            rowItems = new ArrayList<>();
                            try {


                                for (int i = 0; i < depositWeekNo.size(); i++) {
                                    Item item = new Item(depositWeekNo.get(i),weekRelese.get(i),weekAmount.get(i),weekDate.get(i));
                                    rowItems.add(item);
                                }

                                EarningDeliveriesAdapter ad = new EarningDeliveriesAdapter(getActivity(), android.R.layout.simple_list_item_1, rowItems);
                                list_deliveries.setAdapter(ad);

                            } catch (IndexOutOfBoundsException e) {
                                EarningDeliveriesAdapter ad = new EarningDeliveriesAdapter(getActivity(), android.R.layout.simple_list_item_1, rowItems);
                                list_deliveries.setAdapter(ad);
                                Log.e("error-->>", e.toString());
                            }

                        }
                        Utils.dismissProgress();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag == Const.DRIVER_DEPOSIT && result == Const.API_RESULT.FAIL) {
            visiblestatus.setVisibility(View.VISIBLE);
            status_list.setText("Deposit Not Found...!");
            list_deliveries.setVisibility(View.GONE);
            Utils.dismissProgress();

        }
    }






    /**
     * Extends ArrayAdapter but gives the superclass no list; getItem and getCount read this
     * adapter's own rowItems, so the superclass storage stays empty.
     */
    public class EarningDeliveriesAdapter extends ArrayAdapter<Item> {
        Context context;
        /**
         * Shadows the fragment's rowItems; the constructor stores the same list object the
         * fragment passed in.
         */
        List<Item> rowItems = new ArrayList<>();

        public EarningDeliveriesAdapter(@NonNull Context context, int resource, List<Item> rowItems) {
            super(context, resource);
            this.context = context;
            this.rowItems = rowItems;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item rowItem = getItem(position);
            EarningDeliveriesAdapter.ViewHolder holder;
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Records the last drawn position, which the fragment uses to restore the scroll after
            // the next page.
            pageSizeOfEarning = position;


            // A new row view is inflated only when nothing can be recycled; its ViewHolder is
            // stored as the tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.fragment_deliveries, null);
                holder = new EarningDeliveriesAdapter.ViewHolder();


                holder.week = convertView.findViewById(R.id.week);
                holder.date = convertView.findViewById(R.id.date);
                holder.price = convertView.findViewById(R.id.price);
                holder.module_type = convertView.findViewById(R.id.module_type);
                holder.mile = convertView.findViewById(R.id.mile);
                holder.status_driver = convertView.findViewById(R.id.status_driver);
                holder.pickup_slot = convertView.findViewById(R.id.pickup_slot);

                holder.data_relative = convertView.findViewById(R.id.data_relative);

                convertView.setTag(holder);
            } else {
                holder = (EarningDeliveriesAdapter.ViewHolder) convertView.getTag();
            }
            // "Completed" shows green and "Cancelled" red; any other status the layout's colour,
            // also on a recycled row.
            try {
                if (rowItem.getstatus_driver().equals("Completed")) {
                    holder.status_driver.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                } else if (rowItem.getstatus_driver().equals("Cancelled")) {
                    holder.status_driver.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                } else {
                    holder.status_driver.setTextColor(ContextCompat.getColor(getContext(), R.color.text_dark));
                }


                // getItem returns null for a position out of range; the resulting exception is
                // caught below and the row keeps its inflated or recycled content.
                if(rowItem.getslot_name().equals("0")){

                    holder.week.setVisibility(View.GONE);
                }
                else {
                    holder.week.setVisibility(View.VISIBLE);
                    holder.pickup_slot.setText(rowItem.getslot_name().toString());
                }




                // "0" marks a week header, so the ride detail block is hidden; otherwise every
                // detail field is filled.
                if(rowItem.getmodule_type().equals("0")){

                    holder.data_relative.setVisibility(View.GONE);

                }
                else {
                    holder.data_relative.setVisibility(View.VISIBLE);
                    holder.date.setText(rowItem.getdate());
                    holder.price.setText(rowItem.getprice());
                    holder.module_type.setText(rowItem.getmodule_type().toString());
                    holder.mile.setText(rowItem.getmile().toString());
                    holder.status_driver.setText(rowItem.getstatus_driver().toString());
                }
            }
            catch(Exception e){}
            // Reaching the last row loads the next page of the active list, once: the row may be
            // drawn again before that page arrives, and m_isListLoading holds it until the reply.
            if (position == getCount() - 1 && !m_isListLoading && EarningFrag.noOfPageInEarning != EarningFrag.total_page) {

                noOfPageInEarning = noOfPageInEarning + 1;
                if (EarningFrag.isDeliveryData) {
                    m_isListLoading = true;
                    callApiEarning();

                }

            }
            // The deposit counterpart of the check above. Example: with total_page_deposit 3 and
            // noOfPageInDeposit 1, drawing the last deposit row raises the counter to 2 and
            // requests that page.
            if (position == getCount() - 1 && !m_isListLoading && EarningFrag.noOfPageInDeposit != EarningFrag.total_page_deposit) {

                noOfPageInDeposit = noOfPageInDeposit + 1;
                Utils.showProgress(getActivity());
                if (!EarningFrag.isDeliveryData) {
                    m_isListLoading = true;
                    callApiDeposit();

                }
                Utils.dismissProgress();
            }

            return convertView;
        }

        /**
         * Returns null, with a log entry, for any position outside 0 to size-1.
         */
        @Override
        public Item getItem(int position) {
            Item rowItem = null;

            if (position >= 0 && position < rowItems.size())
                rowItem = rowItems.get(position);
            else
                Log.e("helllllllooooo", "Bad position in getItem");

            return rowItem;
        }

        @Override
        public int getCount() {
            return rowItems.size();
        }

        @Override
        public long getItemId(int position) {
            // Out-of-range positions give a null item, and no null is ever added to rowItems, so
            // indexOf returns -1 for them.
            return rowItems.indexOf(getItem(position));
        }

        /**
         * Caches one row's views; it is attached to the row view as its tag.
         */
        private class ViewHolder {

            public ImageView imageView2;
            LinearLayout week;
            TextView date, price, module_type, mile, status_driver, pickup_date, pickup_slot;
            RelativeLayout data_relative;

            RelativeLayout re;

            TextView week_data;
        }
    }

}
