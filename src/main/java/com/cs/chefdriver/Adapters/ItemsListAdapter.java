/*
 * ListView adapter for the items of an order. Each row shows the item's name in the selected
 * language, its quantity padded to two digits, and its image, which Glide loads from
 * Constants.ITEM_IMAGE_URL joined with the item's image name. Each row also holds a nested
 * RecyclerView that lists that item's extras through a new AdditionalListAdapter. Rows are
 * recycled through a ViewHolder kept in the view's tag. getItem and getItemId return the fixed
 * values null and 0, so callers must work from the position.
 */
package com.cs.chefdriver.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Models.OrderListResponse;
import com.cs.chefdriver.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ItemsListAdapter extends BaseAdapter {


    public static final String TAG = "TAG";
    public LayoutInflater inflater;
    AdditionalListAdapter mAdapter;
    String language;
    int pos = 0;
    private ArrayList<OrderListResponse.OrderItems> orderItems = new ArrayList<>();
    private Context context;
    private Activity activity;

    public ItemsListAdapter(Context context, ArrayList<OrderListResponse.OrderItems> orderItems, String language) {

        this.context = context;
        this.activity = activity;
        this.language = language;
        this.orderItems = orderItems;
        // The inflater is fetched once here and reused for every row created in getView.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return orderItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Records the position bound most recently.
        this.pos = position;
        final ViewHolder holder;
        // A new layout is inflated only when there is no row to recycle. A recycled row gets its
        // cached holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();

            // Only "En" and "Ar" (in any letter case) inflate a layout here.
            if (language.equalsIgnoreCase("En")) {
                view = inflater.inflate(R.layout.items_list, null);
            } else if (language.equalsIgnoreCase("Ar")) {
                view = inflater.inflate(R.layout.items_list_arabic, null);
            }
            holder.item_name = (TextView) view.findViewById(R.id.item_name);

            holder.qty = (TextView) view.findViewById(R.id.qty);

            holder.img = (ImageView) view.findViewById(R.id.img);

            holder.new_order_list = (RecyclerView) view.findViewById(R.id.new_order_list);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (language.equalsIgnoreCase("En")) {
            holder.item_name.setText("" + orderItems.get(position).getNameEn());
        } else {
            holder.item_name.setText("" + orderItems.get(position).getNameAr());
        }

        // The "00" pattern pads to at least two digits: 3 becomes "03", 12 stays "12", and 150
        // stays "150".
        DecimalFormat mFormat = new DecimalFormat("00");
        holder.qty.setText("" + mFormat.format(orderItems.get(position).getItemQuantity()));

        // The image URL is the base constant followed by the item's image name.
        Glide.with(context)
                .load(Constants.ITEM_IMAGE_URL + orderItems.get(position).getItemImage())
                .into(holder.img);


        // A new layout manager and nested adapter are set on every bind, recycled rows included.
        // This way the nested list always shows the extras of the current position and not those
        // of the row's earlier item.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.new_order_list.setLayoutManager(layoutManager);
        // The field holds only the nested adapter of the row bound last.
        mAdapter = new AdditionalListAdapter(context, orderItems.get(position).getAdditionalItems(), language);
        holder.new_order_list.setAdapter(mAdapter);

        return view;
    }

    /**
     * Static holder stored in each row's tag. It keeps the row's four views so recycled rows skip
     * the lookups.
     */
    public static class ViewHolder {

        TextView item_name;
        TextView qty;
        ImageView img;
        RecyclerView new_order_list;
    }

}
