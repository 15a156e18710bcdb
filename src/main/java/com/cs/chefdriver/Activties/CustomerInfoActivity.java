/*
 * Picks the English or Arabic layout from the stored language, takes the order list, the item list
 * and an index from the launching intent, and fills the invoice number, customer name, address and
 * formatted total of the order at that index. Back closes the screen. The reached button passes
 * the same three extras unchanged to DeliveredActivity without finishing, so going back from there
 * returns here.
 */
package com.cs.chefdriver.Activties;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Models.OrderListResponse;
import com.cs.chefdriver.R;

import java.util.ArrayList;

/**
 * Shows the customer of the order at "pos" in "OrderList" and goes on to DeliveredActivity with the
 * same extras.
 */
public class CustomerInfoActivity extends AppCompatActivity {

    TextView invoice_no, customer_name, customer_address, amount, reached_btn;
    ImageView back_btn;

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

        // The stored value falls back to "En" when none is saved, and the comparison ignores case,
        // so "en" also picks the English layout.
        if (language.equalsIgnoreCase("En")) {
            setContentView(R.layout.activity_customer_info);
        } else if (language.equalsIgnoreCase("Ar")) {
            setContentView(R.layout.activity_customer_info_arabic);
        }

        // The caller must send "OrderList", because data.get(pos) below dereferences it; when
        // "pos" is absent the index is 0, so the first order is shown.
        data = (ArrayList<OrderListResponse.Data>) getIntent().getSerializableExtra("OrderList");
        orderItems = (ArrayList<OrderListResponse.OrderItems>) getIntent().getSerializableExtra("itemlist");
        pos = getIntent().getIntExtra("pos", 0);

        back_btn = (ImageView) findViewById(R.id.back_btn);
        invoice_no = (TextView) findViewById(R.id.invoice_no);
        customer_name = (TextView) findViewById(R.id.customer_name);
        customer_address = (TextView) findViewById(R.id.customer_address);
        amount = (TextView) findViewById(R.id.amount);
        reached_btn = (TextView) findViewById(R.id.reached_btn);

        invoice_no.setText("#" + data.get(pos).getInvoiceNo());
        customer_name.setText("" + data.get(pos).getCustomerName());
        customer_address.setText("" + data.get(pos).getUserAddress());
        // priceFormat always writes two decimals with a '.' separator, for example a total of 45.5
        // shows as "45.50".
        amount.setText("" + Constants.priceFormat.format(data.get(pos).getTotalPrice()));

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        reached_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same list objects and index go forward, so DeliveredActivity works on the
                // order shown here; this screen stays on the back stack underneath it.
                Intent intent = new Intent(CustomerInfoActivity.this, DeliveredActivity.class);
                intent.putExtra("itemlist", orderItems);
                intent.putExtra("OrderList", data);
                intent.putExtra("pos", pos);
                startActivity(intent);
            }
        });
    }
}
