/*
 * Shows the driver's completed orders as a read-only RecyclerView list. onCreateViewHolder picks
 * an English or Arabic row layout by language, and onBindViewHolder copies one OrderHistoryList
 * entry into the row's text views. Rows have no click handling.
 */
package com.cs.chefdriver.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Models.OrderHistoryList;
import com.cs.chefdriver.R;

import java.util.ArrayList;

public class OrderHistoryListAdapter extends RecyclerView.Adapter<OrderHistoryListAdapter.MyViewHolder> {
    private Activity activity;
    private Context context;
    public static final String TAG = "TAG";
    boolean accept;

    private ArrayList<OrderHistoryList> orderlist = new ArrayList<>();
    String userid;
    String language;


    /**
     * Keeps the caller's list reference rather than a copy, so the owner must call a notify method
     * after changing that list for rows to update.
     */
    public OrderHistoryListAdapter(Context context, ArrayList<OrderHistoryList> orderlist, String language) {
        this.context = context;
        this.activity = activity;
        this.orderlist = orderlist;
        this.userid = userid;
        this.language = language;

    }

    int pos = 0;
    int AcceptReject = -1;

    @Override
    public OrderHistoryListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Only "En" (any case) selects the English layout; any other language value selects the
        // Arabic one, which must contain the same view ids.
        if (language.equalsIgnoreCase("En"))
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderhistory_list, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderhistory_list_arabic, parent, false);

        return new OrderHistoryListAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderHistoryListAdapter.MyViewHolder holder, final int position) {

        // The invoice number is shown with a leading "#". The four money values go through
        // Constants.priceFormat with " SAR" appended.
        holder.invoice_no.setText("#" + orderlist.get(position).getInvoice_no());
        holder.amount.setText(Constants.priceFormat.format(orderlist.get(position).getTotal_price()) + " SAR");
        holder.delivery_fee.setText(Constants.priceFormat.format(orderlist.get(position).getTotal_delivery_cost()) + " SAR");
        holder.driver_share.setText(Constants.priceFormat.format(orderlist.get(position).getDriver_delivery_share()) + " SAR");
        holder.chef_share.setText(Constants.priceFormat.format(orderlist.get(position).getChef_delivery_share()) + " SAR");

        // Concatenating with "" shows a null name or address as the text "null".
        holder.store_name.setText("" + orderlist.get(position).getBranch_name());
        holder.store_address.setText("" + orderlist.get(position).getStore_address());
        holder.user_name.setText("" + orderlist.get(position).getCustomer_name());
        holder.user_address.setText("" + orderlist.get(position).getUser_address());
    }

    @Override
    public int getItemCount() {
        return orderlist.size();
    }

    /**
     * Looks up the row's nine text views once per inflated layout. The delivery fee view is found
     * under the id delivery_free.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView invoice_no;
        TextView amount;
        TextView store_name, store_address, user_name, user_address, delivery_fee, driver_share, chef_share;

        public MyViewHolder(View view) {
            super(view);
            invoice_no = view.findViewById(R.id.invoice_no);
            amount = view.findViewById(R.id.amount);
            store_name = view.findViewById(R.id.store_name);
            store_address = view.findViewById(R.id.store_address);
            user_name = view.findViewById(R.id.user_name);
            user_address = view.findViewById(R.id.user_address);
            delivery_fee = view.findViewById(R.id.delivery_free);
            driver_share = view.findViewById(R.id.driver_share);
            chef_share = view.findViewById(R.id.chef_share);

        }
    }


}
