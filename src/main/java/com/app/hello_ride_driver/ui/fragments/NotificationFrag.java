/*
 * Shows the driver's notifications in a list that grows one page at a time. onCreateView resets
 * the paging state and asks for the first page. Each answer arrives in onResponseWithObj, which
 * appends that page's rows to the notifications list and refreshes the adapter. The adapter reads
 * the same list, and when it draws the last row it raises currentpage and calls callApi again, so
 * scrolling to the end pulls in the next page. isLoading stops a second request from starting
 * while one is still under way.
 */
package com.app.hello_ride_driver.ui.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.api.NotificationListApi;
import com.app.hello_ride_driver.listener.ResponseListener;
import com.app.hello_ride_driver.ui.ride.HomeActivityForDriver;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The drawer's Notifications: lists the driver's notifications page by page. NotificationListApi
 * sends the static currentpage; reaching the last row loads the next page until total_page.
 */
public class NotificationFrag extends Fragment implements ResponseListener {

    @BindView(R.id.list_notification)
    ListView listNotification;
    @BindView(R.id.tv_no_notification)
    TextView tvNoNotification;

    public static int currentpage = 1;
    /**
     * Starts at 1 so that no further page is requested until the first answer sets the real count.
     */
    int totalPage = 1;
    /**
     * True from the moment a request is sent until its answer arrives; getView checks it, so
     * repeated draws of the last row start only one request.
     */
    boolean isLoading = false;
    /**
     * Rows of every page loaded so far, in arrival order; the adapter shows exactly this list.
     */
    List<JSONObject> notifications = new ArrayList<>();
    AdpNotification adpNotification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_notification, container, false);
        ((HomeActivityForDriver) getActivity()).laundryTopIcon.setVisibility(View.GONE);
        Utils.applyFontFace(getActivity(), view);
        // Binding must come before listNotification and tvNoNotification are used below, because
        // they are null until then.
        ButterKnife.bind(this, view);
        ((HomeActivityForDriver) getActivity()).tvToolBarTitle.setText("Notifications");

        // currentpage is static, so each new screen starts again at page 1
        currentpage = 1;
        totalPage = 1;
        // The same fragment instance can create its view again, so old rows are dropped here;
        // otherwise they would stay above page 1.
        notifications.clear();
        adpNotification = new AdpNotification();
        listNotification.setAdapter(adpNotification);
        callApi();
        return view;
    }

    void callApi() {
        if (Utils.isOnline(getActivity())) {
            isLoading = true;
            Utils.showProgress(getActivity());
            NotificationListApi notificationListApi = new NotificationListApi(getActivity(), this);
            notificationListApi.execute();
        }
    }

    @Override
    public void onResponse(String tag, Const.API_RESULT result, Object obj) {

    }

    @Override
    public void onResponseWithObj(String tag, Const.API_RESULT result, JSONObject obj) {
        // The dialog and isLoading are reset before the activity check, so both are cleared even
        // when the fragment is no longer attached.
        Utils.dismissProgress();
        isLoading = false;
        if (getActivity() == null) {
            return;
        }
        // The tag is compared by reference with the Const field itself. A failed answer adds no
        // rows, but the empty label below is still updated.
        if (tag == Const.driverNotificationList && result == Const.API_RESULT.SUCCESS) {
            JSONObject data = obj.optJSONObject(Const.DATA);
            // When total_page is missing it counts as 1, which stops any further paging.
            totalPage = data.optInt("total_page", 1);
            JSONArray list = data.optJSONArray("notifications");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    notifications.add(list.optJSONObject(i));
                }
            }
            adpNotification.notifyDataSetChanged();
        }
        // The label shows only while no row has been loaded, for example when page 1 returns an
        // empty notifications array.
        tvNoNotification.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public class AdpNotification extends BaseAdapter {
        @Override
        public int getCount() {
            return notifications.size();
        }

        @Override
        public Object getItem(int position) {
            return notifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled: a new one is inflated only when the list has none to reuse,
            // and its ViewHolder is kept as the tag so later passes skip the lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.adp_notification, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject notification = notifications.get(position);
            holder.tvTitle.setText(notification.optString("title"));
            holder.tvMessage.setText(notification.optString("message"));
            holder.tvDate.setText(notification.optString("created_date"));

            // the last row is shown: load the next page, if any
            if (position == getCount() - 1 && !isLoading && currentpage < totalPage) {
                // Example: with totalPage 3, the last row of page 1 raises currentpage to 2 and
                // loads that page; once page 3 has loaded, the check fails and paging stops.
                currentpage = currentpage + 1;
                callApi();
            }
            return convertView;
        }
    }

    /**
     * Holds the three text views of one row, so they are looked up only once for each inflated
     * row.
     */
    private class ViewHolder {
        TextView tvTitle, tvMessage, tvDate;

        ViewHolder(View v) {
            tvTitle = v.findViewById(R.id.tvTitle);
            tvMessage = v.findViewById(R.id.tvMessage);
            tvDate = v.findViewById(R.id.tvDate);
        }
    }
}
