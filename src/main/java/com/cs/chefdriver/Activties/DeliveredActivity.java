/*
 * Shows one order passed in by the previous screen and lets the driver mark it as delivered.
 * onCreate reads the order list and a position from the intent and displays that order's customer,
 * invoice number and total. The delivery button checks connectivity, then starts DeliveryApi.
 * DeliveryApi builds a JSON body with prepareDeliveryJson(), posts it through Retrofit, and on a
 * true status opens NewOrderActivity and closes this screen.
 */
package com.cs.chefdriver.Activties;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Models.DeliveryResponse;
import com.cs.chefdriver.Models.OrderListResponse;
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

public class DeliveredActivity extends AppCompatActivity {
    TextView delivery_btn, invoice_no, customer_name,amount;
    ImageView back_btn;
    int pos;
    SharedPreferences userPrefs;
    String userId;

    /**
     * These empty lists are replaced in onCreate by the intent extras.
     */
    ArrayList<OrderListResponse.Data> data = new ArrayList<>();
    ArrayList<OrderListResponse.OrderItems> orderItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivered);
        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userId = userPrefs.getString("userId", "0");
        back_btn = findViewById(R.id.back_btn);
        invoice_no = findViewById(R.id.invoice_no);
        amount = findViewById(R.id.amount);
        delivery_btn = findViewById(R.id.delivery_btn);
        customer_name = findViewById(R.id.customer_name);
        // The extras are cast to ArrayList without checks. "pos" defaults to 0, and data must hold
        // an element at that index or the get calls below throw.
        data = (ArrayList<OrderListResponse.Data>) getIntent().getSerializableExtra("OrderList");
        orderItems = (ArrayList<OrderListResponse.OrderItems>) getIntent().getSerializableExtra("itemlist");
        pos = getIntent().getIntExtra("pos", 0);

        customer_name.setText("" + data.get(pos).getCustomerName());
        invoice_no.setText("#" + data.get(pos).getInvoiceNo());
        // The total is formatted with the shared Constants.priceFormat; the empty-string prefix
        // turns the result into text.
        amount.setText(""+ Constants.priceFormat.format(data.get(pos).getTotalPrice()));
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        delivery_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts only when the status text differs from "Not connected to
                // Internet"; otherwise only a toast is shown.
                String networkStatus = NetworkUtil.getConnectivityStatusString(DeliveredActivity.this);
                if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                    new DeliveryApi().execute();
                } else {
                    Toast.makeText(DeliveredActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Builds a flat body such as {"UserId":"12","OrderId":…,"OrderStatus":"Delivered"}. The status
     * is always the literal "Delivered", and the order id comes from data at pos.
     */
    private String prepareDeliveryJson() {
        JSONObject deliveryJson = new JSONObject();
        try {
            deliveryJson.put("UserId", userId);
            deliveryJson.put("OrderId", data.get(pos).getOrderId());
            deliveryJson.put("OrderStatus", "Delivered");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deliveryJson.toString();
    }

    /**
     * As on the change-password screen, onPreExecute builds the body and shows the loader,
     * doInBackground only queues the call, and the callbacks handle the result.
     */
    private class DeliveryApi extends AsyncTask<String, String, String> {
        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            inputStr = prepareDeliveryJson();
            Constants.showLoadingDialog(DeliveredActivity.this);
        }

        @Override
        protected String doInBackground(String... strings) {
            final String networkStatus = NetworkUtil.getConnectivityStatusString(DeliveredActivity.this);
            APIInterface apiService = ApiClient.getClient().create(APIInterface.class);
            Call<DeliveryResponse> deliveryCall = apiService.getdelivery(RequestBody.create(MediaType.parse("application/json"), inputStr));
            deliveryCall.enqueue(new Callback<DeliveryResponse>() {

                @Override
                public void onResponse(Call<DeliveryResponse> call, Response<DeliveryResponse> response) {
                    if (response.isSuccessful()) {
                        DeliveryResponse deliveryResponse = response.body();
                        // Any exception while reading the reply, such as a null body, is caught
                        // and reported as "cannot reach server" instead of crashing.
                        try {
                            if(deliveryResponse.getStatus()) {
                                Toast.makeText(DeliveredActivity.this, deliveryResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                // On success the driver is sent to NewOrderActivity, and this
                                // screen is finished so back does not return to an order already
                                // delivered.
                                Intent intent = new Intent(DeliveredActivity.this,NewOrderActivity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                // A false status only shows the server's message and leaves the
                                // screen open, so the driver can press deliver again.
                                Toast.makeText(DeliveredActivity.this, deliveryResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(DeliveredActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DeliveredActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                    }
                    // The loader is closed after every response branch, and in onFailure below.
                    Constants.closeLoadingDialog();
                }

                @Override
                public void onFailure(Call<DeliveryResponse> call, Throwable t) {
                    // Uses the connectivity state saved when the call was queued to choose the
                    // failure toast.
                    if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                        Toast.makeText(DeliveredActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeliveredActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                    }
                    Constants.closeLoadingDialog();
                }
            });
            return null;
        }
    }
}
