/*
 * Shows the driver's current orders in a RecyclerView and lets the driver accept, reject or open
 * each one. onBindViewHolder fills a row from its OrderListResponse.Data entry and sets the action
 * buttons by order status. A tap either moves to StoreInfoActivity or CustomerInfoActivity and
 * finishes the host activity, or starts AcceptRejectApi. Before starting AcceptRejectApi, the
 * click handlers write the fields pos, accept and AcceptReject, and the request and its response
 * handling read them. Every label, layout and toast is chosen by whether language equals "En",
 * ignoring case; any other value gives the Arabic variant.
 */
package com.cs.chefdriver.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.chefdriver.Activties.CustomerInfoActivity;
import com.cs.chefdriver.Activties.StoreInfoActivity;
import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Models.AcceptRejectResponse;
import com.cs.chefdriver.Models.OrderListResponse;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.NetworkUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewOrderAdapter extends RecyclerView.Adapter<NewOrderAdapter.MyViewHolder> {
    private Activity activity;
    private Context context;
    public static final String TAG = "TAG";
    /**
     * Set by the click handlers just before AcceptRejectApi starts. The response handler reads it
     * to tell whether a successful reply followed an accept (open the store screen) or a reject
     * (drop the row).
     */
    boolean accept;

    /**
     * Holds the caller's list itself, not a copy, because the constructor assigns the reference. A
     * successful reject removes an entry from it, so the owner sees that change too.
     */
    private ArrayList<OrderListResponse.Data> orderlist = new ArrayList<>();
    String userid;
    String language;


    public NewOrderAdapter(Context context, ArrayList<OrderListResponse.Data> orderlist, String userid,
                            Activity activity, String language) {
        this.context = context;
        this.activity = activity;
        this.orderlist = orderlist;
        this.userid = userid;
        this.language = language;

    }

    /**
     * Row index of the most recent accept or reject tap. It is read when the JSON body is built
     * and again when the reply arrives, so a later tap before the reply would change which row the
     * reply is applied to.
     */
    int pos = 0;
    /**
     * Sent to the server as the action code: the accept path sets 2 and the reject button sets 3.
     * It stays -1 until the first tap.
     */
    int AcceptReject = -1;

    /**
     * Inflates the English row layout only when language is "En" (any case), otherwise the Arabic
     * one. Both layouts must define every id that MyViewHolder looks up.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (language.equalsIgnoreCase("En"))
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_order_list, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_order_list_arabic, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        //visible/hide logic
        if (orderlist.get(position).getOrderStatus().equalsIgnoreCase("Ready")) {
            holder.accept_btn.setVisibility(View.VISIBLE);
            holder.reject_btn.setVisibility(View.VISIBLE);
            if (language.equalsIgnoreCase("En"))
                holder.accept_btn.setText("Accept");
            else
                holder.accept_btn.setText("قبول");
        } else if (orderlist.get(position).getOrderStatus().equalsIgnoreCase("DriverAccept")) {
            holder.accept_btn.setVisibility(View.VISIBLE);
            holder.reject_btn.setVisibility(View.GONE);
            if (language.equalsIgnoreCase("En"))
                holder.accept_btn.setText("Accepted");
            else
                holder.accept_btn.setText("تم القبول ");
        } else if (orderlist.get(position).getOrderStatus().equalsIgnoreCase("OnTheWay")) {
            holder.accept_btn.setVisibility(View.VISIBLE);
            holder.reject_btn.setVisibility(View.GONE);
            if (language.equalsIgnoreCase("En"))
                holder.accept_btn.setText("Order Taken");
            else
                holder.accept_btn.setText("تم إستلام الطلب");
        }


        // Branches on the text currently shown on the button, not on the status alone. The
        // "Accepted" and "Order Taken" labels lead to navigation, and any other text, in practice
        // the "Ready" label, sends an accept request.
        holder.accept_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (language.equalsIgnoreCase("En")) {
                    // Either label is followed by the same status check. "DriverAccept" opens the
                    // store screen, "OnTheWay" opens the customer screen, and any other status
                    // does nothing. Both screens get the row's items, the whole list and the
                    // index, and this activity is finished.
                    if (holder.accept_btn.getText().toString().equalsIgnoreCase("Accepted")) {
                        if (orderlist.get(position).getOrderStatus().equalsIgnoreCase("DriverAccept")) {
                            Intent intent = new Intent(context, StoreInfoActivity.class);
                            intent.putExtra("itemlist", orderlist.get(position).getOrderItems());
                            intent.putExtra("OrderList", orderlist);
                            intent.putExtra("pos", position);
                            context.startActivity(intent);
                            activity.finish();
                        } else if (orderlist.get(position).getOrderStatus().equalsIgnoreCase("OnTheWay")) {
                            Intent intent = new Intent(context, CustomerInfoActivity.class);
                            intent.putExtra("itemlist", orderlist.get(position).getOrderItems());
                            intent.putExtra("OrderList", orderlist);
                            intent.putExtra("pos", position);
                            context.startActivity(intent);
                            activity.finish();
                        }
                    } else if (holder.accept_btn.getText().toString().equalsIgnoreCase("Order Taken")) {
                        if (orderlist.get(position).getOrderStatus().equalsIgnoreCase("DriverAccept")) {
                            Intent intent = new Intent(context, StoreInfoActivity.class);
                            intent.putExtra("itemlist", orderlist.get(position).getOrderItems());
                            intent.putExtra("OrderList", orderlist);
                            intent.putExtra("pos", position);
                            context.startActivity(intent);
                            activity.finish();
                        } else if (orderlist.get(position).getOrderStatus().equalsIgnoreCase("OnTheWay")) {
                            Intent intent = new Intent(context, CustomerInfoActivity.class);
                            intent.putExtra("itemlist", orderlist.get(position).getOrderItems());
                            intent.putExtra("OrderList", orderlist);
                            intent.putExtra("pos", position);
                            context.startActivity(intent);
                            activity.finish();
                        }
                    } else {
                        // Stores the row and the accept action in the shared fields before
                        // execute(), because AcceptRejectApi builds its request body from those
                        // fields in onPreExecute.
                        pos = position;
                        accept = true;
                        AcceptReject = 2;
                        // Connectivity is detected by comparing NetworkUtil's status text with
                        // "Not connected to Internet". Any other text counts as online, and only
                        // then is a request sent; offline, only a toast is shown.
                        if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                            new AcceptRejectApi().execute();
                        }
                        else {
                            if (language.equalsIgnoreCase("En"))
                                Toast.makeText(context, R.string.str_connection_error,
                                    Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(context, R.string.str_connection_error_ar,
                                        Toast.LENGTH_SHORT).show();

                        }
                    }
                } else {
                    // Arabic branch with the same flow as the English one. The comparisons must
                    // match, character for character, the labels set in onBindViewHolder for
                    // "DriverAccept" (including its trailing space) and "OnTheWay", or the tap
                    // falls through to sending an accept request.
                    if (holder.accept_btn.getText().toString().equalsIgnoreCase("تم القبول ")) {
                        if (orderlist.get(position).getOrderStatus().equalsIgnoreCase("DriverAccept")) {
                            Intent intent = new Intent(context, StoreInfoActivity.class);
                            intent.putExtra("itemlist", orderlist.get(position).getOrderItems());
                            intent.putExtra("OrderList", orderlist);
                            intent.putExtra("pos", position);
                            context.startActivity(intent);
                            activity.finish();

                        } else if (orderlist.get(position).getOrderStatus().equalsIgnoreCase("OnTheWay")) {

                            Intent intent = new Intent(context, CustomerInfoActivity.class);
                            intent.putExtra("itemlist", orderlist.get(position).getOrderItems());
                            intent.putExtra("OrderList", orderlist);
                            intent.putExtra("pos", position);
                            context.startActivity(intent);
                            activity.finish();
                        }


                    } else if (holder.accept_btn.getText().toString().equalsIgnoreCase("تم إستلام الطلب")) {
                        if (orderlist.get(position).getOrderStatus().equalsIgnoreCase("DriverAccept")) {
                            Intent intent = new Intent(context, StoreInfoActivity.class);
                            intent.putExtra("itemlist", orderlist.get(position).getOrderItems());
                            intent.putExtra("OrderList", orderlist);
                            intent.putExtra("pos", position);
                            context.startActivity(intent);
                            activity.finish();
                        } else if (orderlist.get(position).getOrderStatus().equalsIgnoreCase("OnTheWay")) {

                            Intent intent = new Intent(context, CustomerInfoActivity.class);
                            intent.putExtra("itemlist", orderlist.get(position).getOrderItems());
                            intent.putExtra("OrderList", orderlist);
                            intent.putExtra("pos", position);
                            context.startActivity(intent);
                            activity.finish();
                        }

                    } else {
                        // The same steps as the English accept path: record the row and action 2,
                        // then call the server only if connected.
                        pos = position;
                        accept = true;
                        AcceptReject = 2;
                        if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                            new AcceptRejectApi().execute();
                        }
                        else {
                            if (language.equalsIgnoreCase("En"))
                                Toast.makeText(context, R.string.str_connection_error,
                                    Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(context, R.string.str_connection_error_ar,
                                        Toast.LENGTH_SHORT).show();

                        }
                    }

                }
            }
        });

        // Reject is offered only on "Ready" rows. It records the row with action 3 and accept
        // false, so a successful reply removes the row instead of navigating.
        holder.reject_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = position;
                accept = false;
                AcceptReject = 3;
                if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                    new AcceptRejectApi().execute();
                } else {
                    if (language.equalsIgnoreCase("En"))
                        Toast.makeText(context, R.string.str_connection_error,
                            Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        holder.store_address.setText("" + orderlist.get(position).getStoreAddress());
        holder.user_address.setText("" + orderlist.get(position).getUserAddress());
        holder.store_name.setText("" + orderlist.get(position).getBranchName());
        holder.user_name.setText("" + orderlist.get(position).getCustomerName());
        holder.invoice_no.setText("" + orderlist.get(position).getInvoiceNo());
        // Server times are parsed as local wall-clock time in "yyyy-MM-dd'T'HH:mm:ss" and shown as
        // 12-hour time. For example, a value whose time part is 14:05:00 is displayed as "02:05
        // PM".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        Date orderTime = null, expectedTime = null;
        // Both parses share one try, so a bad order date also leaves the expected time unparsed.
        // Any time left null is not written, and that TextView keeps whatever the layout or a
        // previous binding showed.
        try {
            orderTime = sdf.parse(orderlist.get(position).getOrderDate());
            expectedTime = sdf.parse(orderlist.get(position).getExpectedTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (orderTime != null) {
            holder.pick_up_time.setText("" + timeFormat.format(orderTime));
        }
        if (expectedTime != null) {
            holder.delivery_time.setText("" + timeFormat.format(expectedTime));
        }
    }

    @Override
    public int getItemCount() {
        return orderlist.size();
    }

    /**
     * Caches the row's views once per inflated layout so binding does not repeat the findViewById
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView accept_btn, reject_btn, store_name, store_address, user_name, user_address, pick_up_time, delivery_time, invoice_no;

        public MyViewHolder(View view) {
            super(view);
            accept_btn = view.findViewById(R.id.accept_btn);
            reject_btn = view.findViewById(R.id.reject_btn);
            store_name = view.findViewById(R.id.store_name);
            store_address = view.findViewById(R.id.storeaddress);
            user_name = view.findViewById(R.id.user_name);
            user_address = view.findViewById(R.id.useraddress);
            pick_up_time = view.findViewById(R.id.pick_up_time);
            delivery_time = view.findViewById(R.id.delivery_time);
            invoice_no = view.findViewById(R.id.invoice_no);
            // Tapping anywhere on the row navigates like the status buttons do, but it checks only
            // the status. It reads getAdapterPosition() at tap time, so it follows the row's
            // current place in the list. "Ready" rows and unknown statuses ignore the tap.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderlist.get(getAdapterPosition()).getOrderStatus().equalsIgnoreCase("DriverAccept")) {
                        Intent intent = new Intent(context, StoreInfoActivity.class);
                        intent.putExtra("itemlist", orderlist.get(getAdapterPosition()).getOrderItems());
                        intent.putExtra("OrderList", orderlist);
                        intent.putExtra("pos", getAdapterPosition());
                        context.startActivity(intent);
                        activity.finish();
                    } else if (orderlist.get(getAdapterPosition()).getOrderStatus().equalsIgnoreCase("OnTheWay")) {
                        Intent intent = new Intent(context, CustomerInfoActivity.class);
                        intent.putExtra("itemlist", orderlist.get(getAdapterPosition()).getOrderItems());
                        intent.putExtra("OrderList", orderlist);
                        intent.putExtra("pos", getAdapterPosition());
                        context.startActivity(intent);
                        activity.finish();

                    }
                }
            });

        }
    }



    //Accept Reject Api
    private String prepareAcceptRejectJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", userid);
            jsonObject.put("OrderId", orderlist.get(pos).getOrderId());
            jsonObject.put("AcceptReject", AcceptReject);       //2 for accept, 3 for reject
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * onPreExecute runs on the main thread, builds the body and shows the loading dialog.
     * doInBackground only enqueues a Retrofit call and returns null at once. On Android, Retrofit
     * runs the enqueue callbacks on the main thread, which is why they can show toasts, start
     * activities and refresh the adapter directly.
     */
    private class AcceptRejectApi extends AsyncTask<String, String, String> {
        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            inputStr = prepareAcceptRejectJson();
            Constants.showLoadingDialog(activity);
        }

        @Override
        protected String doInBackground(String... params) {
            // The connectivity text is captured before the call so onFailure can tell a "no
            // internet" failure from a server failure.
            final String networkStatus = NetworkUtil.getConnectivityStatusString(context);
            APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);
            Call<AcceptRejectResponse> call = apiInterface.getacceptreject(
                    RequestBody.create(MediaType.parse("application/json"), inputStr));
            call.enqueue(new Callback<AcceptRejectResponse>() {
                @Override
                public void onResponse(Call<AcceptRejectResponse> call, Response<AcceptRejectResponse> response) {
                    if (response.isSuccessful()) {
                        AcceptRejectResponse acceptRejectResponse = response.body();
                        try {
                            // A successful HTTP reply can still report failure through
                            // getStatus(); then only the server's message is shown, in English or
                            // Arabic. On success, an accept opens the store screen for row pos and
                            // finishes the activity, and a reject removes row pos and redraws the
                            // whole list.
                            if (acceptRejectResponse.getStatus()) {
                                if (accept) {
                                    if (language.equalsIgnoreCase("En"))
                                        Toast.makeText(context, acceptRejectResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(context, acceptRejectResponse.getMessageAr(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, StoreInfoActivity.class);
                                    intent.putExtra("itemlist", orderlist.get(pos).getOrderItems());
                                    intent.putExtra("OrderList", orderlist);
                                    intent.putExtra("pos", pos);
                                    context.startActivity(intent);
                                    activity.finish();
                                } else {
                                    orderlist.remove(pos);
                                    if (language.equalsIgnoreCase("En"))
                                        Toast.makeText(context, acceptRejectResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(context, acceptRejectResponse.getMessageAr(), Toast.LENGTH_SHORT).show();
                                    notifyDataSetChanged();
                                }
                            } else {
                                if (language.equalsIgnoreCase("En"))
                                    Toast.makeText(context, acceptRejectResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(context, acceptRejectResponse.getMessageAr(), Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (language.equalsIgnoreCase("En"))
                                Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (language.equalsIgnoreCase("En"))
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();

                    }
                    // Runs after every branch of onResponse, so the dialog opened in onPreExecute
                    // is always closed once a reply arrives, even when the activity is being
                    // finished.
                    Constants.closeLoadingDialog();
                }

                @Override
                public void onFailure(Call<AcceptRejectResponse> call, Throwable t) {
                    if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                        if (language.equalsIgnoreCase("En"))
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                    } else {
                        if (language.equalsIgnoreCase("En"))
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                    }
                    // Failure path: closes the same loading dialog after showing either the
                    // connection-error toast or the server-error toast.
                    Constants.closeLoadingDialog();
                }
            });
            return null;
        }
    }

}
