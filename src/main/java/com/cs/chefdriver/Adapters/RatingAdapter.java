/*
 * Shows a list of rating entries, one row per RatingResponse.Data, each with an invoice number, a
 * comment and a star rating. The language string passed to the constructor picks both the row
 * layout in onCreateViewHolder and the invoice label in onBindViewHolder. "En" in any letter case
 * selects the English layout and label, and any other value selects the Arabic ones. The language
 * must be non-null, because equalsIgnoreCase is called on it for every row.
 */
package com.cs.chefdriver.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.chefdriver.Models.RatingResponse;
import com.cs.chefdriver.R;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.MyViewHolder> {
    public static final String TAG = "TAG";

    private Context context;

    String language;

    Activity activity;


    String userid;
    private ArrayList<RatingResponse.Data> orderlist = new ArrayList<>();
    int pos = 0;
    boolean accept;
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView  rating_comment,invoice_no;
        MaterialRatingBar ratingBar;

        public MyViewHolder(View view) {
            super(view);

            rating_comment = view.findViewById(R.id.rating_comment);
            invoice_no = view.findViewById(R.id.invoice_no);
            ratingBar =view.findViewById(R.id.ratingbar1);

        }
    }


    public RatingAdapter(Context context, ArrayList<RatingResponse.Data> details, Activity activity ,String language) {
        this.context = context;
        this.activity = activity;
        // The caller's list is kept by reference rather than copied, so changes the caller makes
        // to it show up here after the caller notifies the adapter.
        this.orderlist = details;
        this.language = language;
    }
    int AcceptReject = -1;
    int CERTIFICATES = 1;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {

        View itemView ;
        // A RatingAdapter built with "en" or "EN" also gets the English row, since the check
        // ignores case.
        if(language.equalsIgnoreCase("En")){
            itemView= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rating_list, parent, false);
        }else{
            itemView= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rating_list_arabic, parent, false);
        }
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if(language.equalsIgnoreCase("En")){
            holder.invoice_no.setText("Invoice No : " + orderlist.get(position).getInvoiceNo());
        }else{
            // In the Arabic branch the invoice number is placed before the Arabic label, which is
            // the reverse of the English order.
            holder.invoice_no.setText(orderlist.get(position).getInvoiceNo() + "رقم الفاتورة : ");
        }

        holder.rating_comment.setText(""+orderlist.get(position).getComment());

        // The ratings value of the entry sets how many stars the bar shows.
        holder.ratingBar.setRating(orderlist.get(position).getRatings());


    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so the RecyclerView shows nothing.
        return orderlist.size();
    }


}
