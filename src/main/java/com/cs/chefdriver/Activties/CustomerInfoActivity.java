package com.cs.chefdriver.Activties;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Models.OrderListResponse;
import com.cs.chefdriver.R;

import java.util.ArrayList;

/**
 * Shows the customer of the order at "pos" in "OrderList", lets the driver call them, and goes on
 * to DeliveredActivity with the same extras.
 */
public class CustomerInfoActivity extends AppCompatActivity {

    TextView invoice_no, customer_name, customer_address, amount, call, reached_btn;
    ImageView back_btn;

    private static final int PHONE_REQUEST = 3;
    private static final String[] PHONE_PERMS = { Manifest.permission.CALL_PHONE };

    SharedPreferences languagePrefs;
    String language;
    ArrayList<OrderListResponse.Data> data = new ArrayList<>();
    ArrayList<OrderListResponse.OrderItems> orderItems = new ArrayList<>();
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        languagePrefs = getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
        language = languagePrefs.getString("language", "En");

        if (language.equalsIgnoreCase("En")) {
            setContentView(R.layout.activity_customer_info);
        } else if (language.equalsIgnoreCase("Ar")) {
            setContentView(R.layout.activity_customer_info_arabic);
        }

        data = (ArrayList<OrderListResponse.Data>) getIntent().getSerializableExtra("OrderList");
        orderItems = (ArrayList<OrderListResponse.OrderItems>) getIntent().getSerializableExtra("itemlist");
        pos = getIntent().getIntExtra("pos", 0);

        back_btn = (ImageView) findViewById(R.id.back_btn);
        invoice_no = (TextView) findViewById(R.id.invoice_no);
        customer_name = (TextView) findViewById(R.id.customer_name);
        customer_address = (TextView) findViewById(R.id.customer_address);
        amount = (TextView) findViewById(R.id.amount);
        call = (TextView) findViewById(R.id.call);
        reached_btn = (TextView) findViewById(R.id.reached_btn);

        invoice_no.setText("#" + data.get(pos).getInvoiceNo());
        customer_name.setText("" + data.get(pos).getCustomerName());
        customer_address.setText("" + data.get(pos).getUserAddress());
        amount.setText("" + Constants.priceFormat.format(data.get(pos).getTotalPrice()));

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!canAccessPhonecalls()) {
                        requestPermissions(PHONE_PERMS, PHONE_REQUEST);
                    } else {
                        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.get(pos).getMobile()));
                        if (ActivityCompat.checkSelfPermission(CustomerInfoActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                            return;
                        }
                        startActivity(call);
                    }
                } else {
                    Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.get(pos).getMobile()));
                    startActivity(call);
                }
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        reached_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomerInfoActivity.this, DeliveredActivity.class);
                intent.putExtra("itemlist", orderItems);
                intent.putExtra("OrderList", data);
                intent.putExtra("pos", pos);
                startActivity(intent);
            }
        });
    }

    /**
     * A granted phone request places the call that the click had asked for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PHONE_REQUEST:
                if (canAccessPhonecalls()) {
                    Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.get(pos).getMobile()));
                    if (ActivityCompat.checkSelfPermission(CustomerInfoActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                    startActivity(call);
                }
                else {
                    Toast.makeText(CustomerInfoActivity.this, "Call phone permission denied, Unable to make call", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private boolean canAccessPhonecalls() {
        return(PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE));
    }
}
