/*
 * Feeds a RecyclerView the extras attached to one order item, with one row per extra. The row text
 * joins quantity and name with " X ". The language string given at construction picks both the row
 * layout and the order of the text: "En" puts the quantity first, and any other value uses the
 * Arabic layout with the name first.
 */
package com.cs.chefdriver.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.chefdriver.Models.OrderListResponse;
import com.cs.chefdriver.R;

import java.util.ArrayList;

public class AdditionalListAdapter extends RecyclerView.Adapter<AdditionalListAdapter.MyViewHolder> {


    String language;
    int pos = 0;
    public static final String TAG = "TAG";
    private ArrayList<OrderListResponse.AdditionalItems> orderItems = new ArrayList<>();
    private Context context;
    private Activity activity;

    /**
     * The list is kept by reference, so later changes to it show up on the next bind.
     */
    public AdditionalListAdapter(Context context, ArrayList<OrderListResponse.AdditionalItems> orderItems, String language) {

        this.context = context;
        this.activity = activity;
        this.language = language;
        this.orderItems = orderItems;


    }

    @Override
    public AdditionalListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;

        // Any language other than "En" (in any letter case) falls through to the Arabic layout,
        // not only "Ar".
        if (language.equalsIgnoreCase("En")) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.additional_list, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.additional_list_arabic, parent, false);
        }
        return new AdditionalListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdditionalListAdapter.MyViewHolder holder, final int position) {

        if (language.equalsIgnoreCase("En")) {
            // For example, quantity 2 and English name "Cheese" give "2 X Cheese".
            holder.item_name.setText("" +orderItems.get(position).getAddQuantity() + "" + " X " + orderItems.get(position).getAddItem_En() );
        }else{
            // Reversed order for the Arabic layout: the Arabic name comes first, then " X 2" for a
            // quantity of 2.
            holder.item_name.setText( ""+orderItems.get(position).getAddItem_Ar() + " X " + orderItems.get(position).getAddQuantity());
        }
    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    /**
     * Caches the row's views, so findViewById runs once per inflated row instead of on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView item_name;
        TextView qty;
        RecyclerView new_order_list;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            qty = (TextView) itemView.findViewById(R.id.qty);
        }
    }
}
