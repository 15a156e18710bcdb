/*
 * Shows the current user's order history in a list, loading ten rows per request from the server
 * and appending each page as the user scrolls to the bottom. onResume resets paging and starts the
 * first load whenever a connection is reported, and the scroll listener set up in onCreate starts
 * later pages. Each load runs through MyorderApi. It builds the JSON body from the shared page
 * fields, shows a blocking loader, and enqueues a Retrofit call whose callback copies the rows
 * into orderHistoryLists and rebuilds the adapter. The resumes counter ties each request to the
 * onResume before it, so replies from before a restart are dropped.
 */
package com.cs.chefdriver.Activties;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.chefdriver.Adapters.OrderHistoryListAdapter;
import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Models.MyOrderItems;
import com.cs.chefdriver.Models.OrderHistoryList;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.NetworkUtil;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryActivity extends AppCompatActivity {
    ImageView mback_btn;
      RecyclerView order_history_list;
    SharedPreferences languagePrefs;
    String language;
    SharedPreferences userPrefs;
     String userId;
     OrderHistoryListAdapter mAdapter;
     /**
      * Rows of the most recent page only; each successful reply replaces it, and its size decides
      * whether the empty message or the list is shown.
      */
     ArrayList<MyOrderItems.History> data = new ArrayList<>();
     /**
      * All rows loaded since the last reset in onResume, in page order. The adapter is built over
      * this list, and the scroll listener compares its last index with the last visible position.
      */
     ArrayList<OrderHistoryList> orderHistoryLists = new ArrayList<>();
     TextView empty_message;
    /**
     * page_no is the page the next request asks for and is read when a request starts. page_size
     * is 10. no_of_rows is the server's total row count; it is zero until a page with rows
     * arrives, so no further page is requested before then.
     */
    int page_no = 1, page_size = 10, no_of_rows;
     /**
      * lastvisibleposition is the position the scroll listener must pass before it loads again. It
      * starts at 8 so the first page of 10, whose last index is 9, can trigger page 2.
      */
     int lastVisibleItem, lastvisibleposition = 8;
     /** Counts the restarts in onResume. A reply to a request sent before the latest is dropped. */
     int resumes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language, English by default, picks the English or Arabic layout here and the
        // strings used later in toasts and dialogs.
        languagePrefs = getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
        language = languagePrefs.getString("language", "En");

        if (language.equalsIgnoreCase("En")) {
            setContentView(R.layout.activity_order_history);
        } else if (language.equalsIgnoreCase("Ar")) {
            setContentView(R.layout.activity_order_history_arabic);
        }

        orderHistoryLists.clear();

        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // With no stored user the request is sent with UserId "0".
        userId = userPrefs.getString("userId","0");

         mback_btn = findViewById(R.id.back_btn);
         order_history_list = findViewById(R.id.order_history_list);
         empty_message = findViewById(R.id.empty_message);

        mback_btn.setImageDrawable(getResources().getDrawable(R.drawable.backbtn));


        mback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        order_history_list.setLayoutManager(linearLayoutManager);

        order_history_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Load the next page once the last item is reached and more rows remain
                if (lastvisibleposition < lastVisibleItem) {
                    if (lastVisibleItem == orderHistoryLists.size() - 1) {
                        // With 25 rows, 1*10 < 25 loads page 2, 2*10 < 25 loads page 3, and 3*10
                        // > 25 stops.
                        if ((page_no * page_size) < no_of_rows){
                            // page_no is advanced before the task is created because
                            // prepareOrderHistoryJson reads it in onPreExecute.
                            page_no = page_no + 1;
                            new MyorderApi().execute();
                            // Raising the threshold to the triggering position stops further
                            // scroll events at the same spot from requesting the same page again;
                            // after index 9 triggers page 2, the next load needs index 19 with 20
                            // rows present.
                            lastvisibleposition = lastVisibleItem;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the history is reloaded from page 1 each time.
        super.onResume();
     String statusString = NetworkUtil.getConnectivityStatusString(OrderHistoryActivity.this);

        if (statusString.equalsIgnoreCase("Not connected to Internet")){
            // With no connection the list is hidden and nothing is requested; rows loaded earlier
            // stay in orderHistoryLists.
            empty_message.setVisibility(View.VISIBLE);
            order_history_list.setVisibility(View.GONE);
            if (language.equalsIgnoreCase("En")){
                Toast.makeText(OrderHistoryActivity.this, R.string.str_connection_error,Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(OrderHistoryActivity.this, R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show();
            }
        }else{
            // Paging state is reset and the list cleared so the first page starts a fresh list.
            // Incrementing resumes before creating the task makes replies to older requests stale.
            page_no =1;
            page_size =10;
            lastvisibleposition = 8;
            orderHistoryLists.clear();
            resumes++;
            new MyorderApi().execute();
            empty_message.setVisibility(View.GONE);
            order_history_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs one page request; a new instance is created per request, since an AsyncTask can execute
     * only once.
     */
    private class MyorderApi extends AsyncTask<String,String,String> {
        AlertDialog loaderDialog = null;
        String inputStr;
        /**
         * Captured when the task object is constructed, so scroll-triggered loads share the value
         * of the latest onResume and stay valid until the next one.
         */
        final int resume = resumes;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           // The body is built here on the UI thread, so it uses page_no as it stands when the
           // load starts.
           inputStr = prepareOrderHistoryJson();

            AlertDialog.Builder builder = new AlertDialog.Builder(OrderHistoryActivity.this);
            LayoutInflater inflater = getLayoutInflater();

            View dialogView;
            dialogView=inflater.inflate(R.layout.progress_bar_alert, null);

            builder.setView(dialogView);
            // Not cancelable, so back presses and taps outside do not close it; only the response
            // and failure callbacks dismiss it.
            builder.setCancelable(false);
            loaderDialog = builder.create();
            loaderDialog.show();

            WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
            Window window = loaderDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            lWindowParams.copyFrom(window.getAttributes());
            //The dialog takes 45% of the screen width
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;

            lWindowParams.width = (int) (screenWidth*0.45);
            lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lWindowParams);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Connectivity is sampled before the call so that onFailure can tell a missing
            // connection from an unreachable server.
            String statusString = NetworkUtil.getConnectivityStatusString(OrderHistoryActivity.this);
            APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class); //Defining retrofit api service
            Call<MyOrderItems>call=apiInterface.getMyorder(RequestBody.create(MediaType.parse("application/json"), inputStr)); //defining the call
            // enqueue returns at once and the call runs on Retrofit's own threads, so
            // doInBackground finishes immediately and the work happens in the callbacks. On
            // Android, Retrofit delivers these on the main thread, which is why they update views
            // directly.
            call.enqueue(new Callback<MyOrderItems>() {
                @Override
                public void onResponse(Call<MyOrderItems> call, Response<MyOrderItems> response) {
                    // A reply whose captured counter differs from resumes belongs to a request
                    // sent before the latest onResume. Only its loader is closed, so its rows are
                    // not appended to the freshly cleared list.
                    if (resume != resumes) {
                        loaderDialog.dismiss();
                        return;
                    }
                    if (response.isSuccessful()){
                        MyOrderItems myOrderItems = response.body();

                            data = myOrderItems.getData().getHistory();
                            // Visibility follows the size of this page alone, not of the
                            // accumulated list.
                            if(data.size()==0){
                                empty_message.setVisibility(View.VISIBLE);
                                order_history_list.setVisibility(View.GONE);
                            }else{
                                empty_message.setVisibility(View.GONE);
                                order_history_list.setVisibility(View.VISIBLE);
                            }

                            try {
                                boolean status = myOrderItems.getStatus();
                                String message = myOrderItems.getMessage();

                                if (status){
                                    for (int i =0; i < data.size(); i++) {
                                        // The total row count drives the page_no * page_size <
                                        // no_of_rows check in the scroll listener; it is set only
                                        // when the page has at least one row.
                                        no_of_rows= myOrderItems.getData().getRowCounts();
                                        OrderHistoryList mylist = new OrderHistoryList();

                                        mylist.setInvoice_no(data.get(i).getInvoiceNo());
                                        mylist.setBranch_name(data.get(i).getBranchName());
                                        mylist.setStore_address(data.get(i).getStoreAddress());
                                        mylist.setCustomer_name(data.get(i).getCustomerName());
                                        mylist.setUser_address(data.get(i).getUserAddress());
                                        mylist.setTotal_price(data.get(i).getTotalPrice());
                                        mylist.setTotal_delivery_cost(data.get(i).getTotalDeliveryCost());
                                        mylist.setDriver_delivery_share(data.get(i).getDriverDeliveryShare());
                                        mylist.setChef_delivery_share(data.get(i).getChefDeliveryShare());
                                        orderHistoryLists.add(mylist);
                                    }

                                    // This scrolls back to where the newest page begins. With 25
                                    // items, the last page of 5 begins at position 20.
                                    order_history_list.getLayoutManager().scrollToPosition(orderHistoryLists.size()-data.size());
                                    // A new adapter over the whole accumulated list is set for
                                    // each page, rather than the old one being notified.
                                    mAdapter = new OrderHistoryListAdapter(OrderHistoryActivity.this, orderHistoryLists,language);
                                    order_history_list.setAdapter(mAdapter);
                                }else{
                                    // When status is false, the server's message is shown in a
                                    // one-button dialog, in Arabic for any language other than
                                    // English.
                                    if (language.equalsIgnoreCase("En")){
                                    Constants.showOneButtonAlertDialog(myOrderItems.getMessage(), getResources().getString(R.string.app_name),getResources().getString(R.string.ok),OrderHistoryActivity.this);
                                }else {
                                        Constants.showOneButtonAlertDialog(myOrderItems.getMessageAr(), getResources().getString(R.string.app_name_ar),getResources().getString(R.string.ok_ar),OrderHistoryActivity.this);
                                    }
                                }
                            }catch (Exception e){
                                // Any exception while reading the status or building rows is
                                // reported as an unreachable server.
                                e.printStackTrace();
                                if (language.equalsIgnoreCase("En")){
                                    Toast.makeText(OrderHistoryActivity.this, R.string.cannot_reach_server,Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(OrderHistoryActivity.this, R.string.cannot_reach_server_ar,Toast.LENGTH_SHORT).show();
                                }
                            }
                    }else{

                        if (language.equalsIgnoreCase("En")){
                            Toast.makeText(OrderHistoryActivity.this, R.string.cannot_reach_server,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(OrderHistoryActivity.this, R.string.cannot_reach_server_ar,Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The loader is closed after every reply that is not stale, successful or not.
                    if (loaderDialog != null) {
                        loaderDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<MyOrderItems> call, Throwable t) {

                    // The connectivity sampled before the call picks the message: a connection
                    // error when offline, otherwise an unreachable server.
                    if (statusString.equalsIgnoreCase("Not connected to Internet")){
                        if (language.equalsIgnoreCase("En")){
                            Toast.makeText(OrderHistoryActivity.this, R.string.str_connection_error,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(OrderHistoryActivity.this, R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show();
                        }
                    }else{

                        if (language.equalsIgnoreCase("En")){
                            Toast.makeText(OrderHistoryActivity.this, R.string.cannot_reach_server,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(OrderHistoryActivity.this, R.string.cannot_reach_server_ar,Toast.LENGTH_SHORT).show();
                        }
                    }

                    if (loaderDialog != null) {
                        loaderDialog.dismiss();
                    }
                }
            });
            return null;
        }

        /**
         * Builds the request body holding UserId, PageNumber and PageSize, e.g. UserId "0",
         * PageNumber 2, PageSize 10. If a put fails, the exception is printed and the object is
         * returned with the fields added so far.
         */
        private String prepareOrderHistoryJson()  {

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("UserId",userId);
                jsonObj.put("PageNumber", page_no);
                jsonObj.put("PageSize", page_size);
            }catch (JSONException e){
                e.printStackTrace();
            }

            return jsonObj.toString();
        }
    }
}
