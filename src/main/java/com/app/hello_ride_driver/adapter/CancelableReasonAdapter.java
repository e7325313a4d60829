/*
 * Lists cancellation reasons and keeps the chosen reason's id and text in static fields. The
 * constructor replaces the static id and detail lists, so the last adapter built supplies every
 * row. A click stores that row's id and text, then calls forrecallreasonlist on the
 * cancel_ride_reason instance.
 */
package com.app.hello_ride_driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.ui.cancel_ride_reason;

import java.util.ArrayList;

public class CancelableReasonAdapter extends BaseAdapter {
    public static String detail = "";
    /**
     * Null until the first click, so no row starts checked; because it is static, it survives new
     * adapters.
     */
    public static String id = null;
    public static ArrayList reasondetail = new ArrayList();
    public static ArrayList reasonid = new ArrayList();
    Context context;
    LayoutInflater inflter;

    public CancelableReasonAdapter(Context context, ArrayList<String> reasonIds, ArrayList<String> reasonDetails) {
        this.context = context;
        reasonid = reasonIds;
        reasondetail = reasonDetails;
        this.inflter = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Rows follow the detail list, so the id list must be at least as long or getView fails at
        // get.
        return reasondetail.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new view is inflated on each call and the recycled one is ignored, so no check mark
        // carries over from another row.
        View itemView = this.inflter.inflate(R.layout.single_item_for_cancel_reason_adapter, null);
        TextView name = itemView.findViewById(R.id.fortext);
        ImageView imageforselectunselect = itemView.findViewById(R.id.imageforselectunselect);
        LinearLayout linearforcancelablereasonitem = itemView.findViewById(R.id.linearforcancelablereasonitem);
        name.setText(reasondetail.get(position).toString());
        // == compares references. It holds for the clicked row because id is assigned that
        // element's toString, which for a String returns the same object.
        if (id == reasonid.get(position)) {
            imageforselectunselect.setImageResource(R.drawable.ic_check_fill);
        }
        linearforcancelablereasonitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                CancelableReasonAdapter.id = CancelableReasonAdapter.reasonid.get(position).toString();
                CancelableReasonAdapter.detail = CancelableReasonAdapter.reasondetail.get(position).toString();
                cancel_ride_reason.getInstance().forrecallreasonlist();
            }
        });
        return itemView;
    }
}
