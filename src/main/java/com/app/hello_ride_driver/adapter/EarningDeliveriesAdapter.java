/*
 * Renders delivery earnings rows from an Item list and reuses row views through a cached holder. A
 * slot name of "0" hides the week header, and a module type of "0" hides the data block. One row
 * can therefore show either part, both or neither.
 */
package com.app.hello_ride_driver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.bean.Item;

import java.util.List;

public class EarningDeliveriesAdapter  extends ArrayAdapter<Item> {
    Context context;
    /**
     * Backs every override below. The caller's list is kept by reference, so changes to it show
     * after notifyDataSetChanged.
     */
    List<Item> rowItems;
    public EarningDeliveriesAdapter(@NonNull Context context, int resource, List<Item> rowItems) {
        // The base adapter gets no list, so its own storage stays empty. Count and items come only
        // from rowItems, and ArrayAdapter add or clear calls would not change the rows.
        super(context, resource);
        this.context=context;
        this.rowItems = rowItems;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Item getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal item's index, so duplicates share an id: for rows A, B,
        // A, position 2 gives 0.
        return rowItems.indexOf(getItem(position));
    }

    /* private view holder class */
    private class ViewHolder {
        RelativeLayout data_relative;
        TextView date;
        TextView mile;
        TextView module_type;
        TextView pickup_slot;
        TextView price;
        TextView status_driver;
        LinearLayout week;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        Item rowItem = getItem(position);

        LayoutInflater mInflater= (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);


        // Inflation and child lookups happen only for a new row; a recycled row brings its holder
        // in the tag.
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.fragment_deliveries,null);
            holder = new ViewHolder();
            holder.week = convertView.findViewById(R.id.week);
            holder.date=convertView.findViewById(R.id.date);
            holder.price=convertView.findViewById(R.id.price);
            holder.module_type=convertView.findViewById(R.id.module_type);
            holder.mile=convertView.findViewById(R.id.mile);
            holder.status_driver=convertView.findViewById(R.id.status_driver);
            holder.pickup_slot=convertView.findViewById(R.id.pickup_slot);
            holder.data_relative = convertView.findViewById(R.id.data_relative);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Completed shows green and Cancelled red; any other status the layout's colour, also on
        // a recycled row.
        if (rowItem.getstatus_driver().equals("Completed")) {
            holder.status_driver.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
        } else if (rowItem.getstatus_driver().equals("Cancelled")) {
            holder.status_driver.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        } else {
            holder.status_driver.setTextColor(ContextCompat.getColor(getContext(), R.color.text_dark));
        }

        // Visibility is set in both branches, so a recycled row never keeps the previous row's
        // state.
        if(rowItem.getslot_name().equals("0")){
            holder.week.setVisibility(View.GONE);
        }else {
            holder.week.setVisibility(View.VISIBLE);
            holder.pickup_slot.setText(rowItem.getslot_name().toString());
        }

        // Texts are written only when the block is shown; a hidden block keeps the recycled row's
        // old text, unseen.
        if(rowItem.getmodule_type().equals("0")) {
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
        return convertView;

    }
}
