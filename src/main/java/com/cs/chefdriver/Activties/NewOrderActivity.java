/*
 * Shows the list of new orders for the stored user. On creation and on every resume, if a
 * connection is reported, it posts the user id to the order-list endpoint behind a loading dialog.
 * A successful reply with data fills the RecyclerView through a new NewOrderAdapter, and an empty
 * list hides the RecyclerView and shows a no-record message instead. If the server reports a false
 * status, its message is shown as a toast. Layouts and texts follow the language in
 * LANGUAGE_PREFS, which defaults to English.
 */
package com.cs.chefdriver.Activties;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.chefdriver.Adapters.NewOrderAdapter;
import com.cs.chefdriver.Models.OrderListResponse;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.NetworkUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class NewOrderActivity extends AppCompatActivity
{

    ImageView back_btn;
    RecyclerView new_order_list;
    TextView empty_message;
    SharedPreferences languagePrefs,userPrefs;
    String language,userId;
    /**
     * Replaced by a new adapter on every successful load that has data.
     */
    NewOrderAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        languagePrefs = getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
        language = languagePrefs.getString("language", "En");

        if (language.equalsIgnoreCase("En")) {
            setContentView(R.layout.activity_new_order);
        } else if (language.equalsIgnoreCase("Ar")) {
            setContentView(R.layout.activity_new_order_arabic);
        }

        userPrefs=getSharedPreferences("USER_PREFS",Context.MODE_PRIVATE);
        // Defaults to "0" when no user id is saved in USER_PREFS.
        userId=userPrefs.getString("userId","0");

        back_btn = findViewById(R.id.back_btn);
        new_order_list = findViewById(R.id.new_order_list);
        empty_message = findViewById(R.id.empty_message);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Connectivity is checked before the task starts; when offline, only a localized toast is
        // shown.
        if (!NetworkUtil.getConnectivityStatusString(NewOrderActivity.this).equalsIgnoreCase("Not connected to Internet"))
        {
            new NewOrderApi().execute();
        } else {
            if (language.equalsIgnoreCase("En")) {
                Toast.makeText(NewOrderActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the body as {"UserId":"<userId>"}, for example {"UserId":"0"} when no user is stored;
     * a JSONException is only logged.
     */
    private String prepareNewOrderJson()
    {
        JSONObject jsonparam=new JSONObject();
        try{
            jsonparam.put("UserId",userId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonparam.toString();
    }


    /**
     * Android calls onResume right after onCreate and again each time the screen returns to the
     * foreground, so the list is requested here every time in addition to the request made in
     * onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtil.getConnectivityStatusString(NewOrderActivity.this).equalsIgnoreCase("Not connected to Internet"))
        {
            new NewOrderApi().execute();
        } else {
            if (language.equalsIgnoreCase("En")) {
                Toast.makeText(NewOrderActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the order list; doInBackground only enqueues the Retrofit call, and the callbacks
     * update the views and dismiss this task's own loader.
     */
    private class NewOrderApi extends AsyncTask<String,String,String>
    {
        String inputStr;
        /**
         * Each run of the task creates its own loader, so a callback dismisses only the dialog its
         * own run showed.
         */
        AlertDialog loaderDialog = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            inputStr = prepareNewOrderJson();

            AlertDialog.Builder builder = new AlertDialog.Builder(NewOrderActivity.this);
            builder.setView(getLayoutInflater().inflate(R.layout.progress_bar_alert, null));
            // The user cannot dismiss the loader; only the callbacks close it.
            builder.setCancelable(false);
            loaderDialog = builder.create();
            loaderDialog.show();

            // loader takes 45% of the screen width
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = loaderDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Starts from the dialog's current attributes so that only width and height change;
            // this is done after show() so the window already exists.
            lp.copyFrom(window.getAttributes());
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // For example, a display 1080 px wide gives a loader 486 px wide.
            lp.width = (int) (width * 0.45);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Captured at the start so that onFailure can tell an offline failure from a server
            // failure.
            final String status = NetworkUtil.getConnectivityStatusString(NewOrderActivity.this);
            APIInterface apiService =
                    ApiClient.getClient().create(APIInterface.class);

            RequestBody body=RequestBody.create(MediaType.parse("application/json"),inputStr);
            retrofit2.Call<OrderListResponse> orderListResponseCall=apiService.getorderList(body);

            retrofit2.Callback<OrderListResponse> callback=new retrofit2.Callback<OrderListResponse>() {
                @Override
                public void onResponse(retrofit2.Call<OrderListResponse> call, Response<OrderListResponse> response) {
                    if(response.isSuccessful()){
                        OrderListResponse orderListResponse=response.body();
                        try{
                           // A false status shows the server's message in the current language
                           // instead of touching the list.
                           if(orderListResponse.getStatus())
                           {
                               // An empty data list shows the empty message in place of the list.
                               if(orderListResponse.getData().size() == 0)
                               {
                                   new_order_list.setVisibility(View.GONE);
                                   empty_message.setVisibility(View.VISIBLE);
                                   if(language.equalsIgnoreCase("En"))
                                   {
                                       empty_message.setText("No Record Found");
                                   }
                                   else
                                   {
                                       empty_message.setText("لا يوجد سجلات");
                                   }
                               }
                               else
                               {
                                   new_order_list.setVisibility(View.VISIBLE);
                                   empty_message.setVisibility(View.GONE);

                                   // The layout manager and adapter are set fresh on each load, so
                                   // the list shows exactly the latest data.
                                   LinearLayoutManager layoutManager=new LinearLayoutManager(NewOrderActivity.this);
                                   new_order_list.setLayoutManager(layoutManager);


                                   // Besides the orders, the adapter receives the user id and the
                                   // current language.
                                   mAdapter = new NewOrderAdapter(NewOrderActivity.this,orderListResponse.getData(),userId,NewOrderActivity.this,language);
                                   new_order_list.setAdapter(mAdapter);

                               }
                           }
                           else
                           {
                               if(language.equalsIgnoreCase("En"))
                               {
                                   Toast.makeText(NewOrderActivity.this, orderListResponse.getMessage(),Toast.LENGTH_SHORT).show();
                               }
                               else
                               {
                                   Toast.makeText(NewOrderActivity.this, orderListResponse.getMessageAr(),Toast.LENGTH_SHORT).show();
                               }
                           }
                        }
                        catch (Exception e)
                        {
                            // Any exception while reading the body, such as a null body or data
                            // list, ends in the generic cannot-reach-server toast.
                            e.printStackTrace();
                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(NewOrderActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(NewOrderActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else
                    {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(NewOrderActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewOrderActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached after every onResponse path, whether or not the call succeeded.
                    if (loaderDialog != null) {
                        loaderDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(retrofit2.Call<OrderListResponse> call, Throwable t) {
                    if (status.equalsIgnoreCase("Not connected to Internet")) {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(NewOrderActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewOrderActivity.this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(NewOrderActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewOrderActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }

                    if (loaderDialog != null) {
                        loaderDialog.dismiss();
                    }
                }
            };
            // enqueue returns at once, and Retrofit on Android runs the callbacks on the main
            // thread, so they can update views; the task itself always returns null.
            orderListResponseCall.enqueue(callback);
            return null;
        }
    }
}
