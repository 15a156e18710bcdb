/*
 * Shows a summary of one week's revenue passed in by the caller. The intent extra "Revenue" is
 * read as a list, and only its first entry fills the seven text views: order counts as plain
 * numbers and money amounts formatted through Constants.priceFormat. The back button finishes the
 * activity.
 */
package com.cs.chefdriver.Activties;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Models.DashboardResponse;
import com.cs.chefdriver.R;

import java.util.ArrayList;

public class RevenueActivity extends AppCompatActivity {
    ImageView back_btn;
    TextView total_orders, online_orders, cash_orders, cash_collected, my_earnings, total_delivery, chef_share;
    SharedPreferences languagePrefs;
    String language;
    ArrayList<DashboardResponse.ThisWeekRevenue> thisWeekRevenues = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        languagePrefs = getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
        language = languagePrefs.getString("language", "En");

        // The saved language, English by default, picks the English or Arabic layout.
        if (language.equalsIgnoreCase("En")) {
            setContentView(R.layout.activity_revenue);
        } else if (language.equalsIgnoreCase("Ar")) {
            setContentView(R.layout.activity_revenue_arabic);
        }


        // The caller must put a serializable list of ThisWeekRevenue under "Revenue"; the cast is
        // unchecked, so another list type fails only when an element is read.
        thisWeekRevenues = (ArrayList<DashboardResponse.ThisWeekRevenue>) getIntent().getSerializableExtra("Revenue");
        back_btn = (ImageView)findViewById(R.id.back_btn);
         total_orders = (TextView)findViewById(R.id.total_orders);
         online_orders = (TextView)findViewById(R.id.online_orders);
         cash_orders = (TextView)findViewById(R.id.cash_orders);
         cash_collected = (TextView)findViewById(R.id.collected_cash);
         my_earnings = (TextView)findViewById(R.id.my_earning);
         total_delivery = (TextView)findViewById(R.id.total_delivery);
         chef_share = (TextView)findViewById(R.id.chef_share);

        // With an empty list the views keep the text set in the layout.
        if (thisWeekRevenues.size() != 0)
        {
            // Counts become text by appending an empty string, so 12 is shown as "12".
            total_orders.setText(thisWeekRevenues.get(0).getTotalDeliveredOrders()+"");
            online_orders.setText(thisWeekRevenues.get(0).getOnlineOrders()+"");
            cash_orders.setText(thisWeekRevenues.get(0).getCashOrders()+"");
            cash_collected.setText(Constants.priceFormat.format(thisWeekRevenues.get(0).getCashCollected())+"");
            my_earnings.setText(Constants.priceFormat.format(thisWeekRevenues.get(0).getMyEarnings())+"");
            total_delivery.setText(Constants.priceFormat.format(thisWeekRevenues.get(0).getTotalDeliveryCharges())+"");
            chef_share.setText(Constants.priceFormat.format(thisWeekRevenues.get(0).getTotalChefShare())+"");
        }

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



    }
}
