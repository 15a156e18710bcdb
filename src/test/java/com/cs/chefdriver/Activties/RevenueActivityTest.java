/*
 * Copies seeded order 201 into a new order 301 dated now, so that one delivered order falls within
 * this week. It then opens RevenueActivity from the dashboard's earnings tile. Each expected
 * figure is found through the view name in the table and compared with that view's text.
 */
package com.cs.chefdriver.Activties;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDateTime;

/** Job 22: the dashboard's revenue tile opens this week's figures from the server. */
public class RevenueActivityTest extends AppTestBase {

    @Test
    public void revenueTileShowsThisWeeksFigures() {
        synchronized (server.state()) {
            // deepCopy leaves the seeded order 201 unchanged; only the copy gets the new id,
            // invoice number and today's times.
            JsonObject today = find("orders", "OrderId", 201).deepCopy();
            // Dropping the nanoseconds gives an ISO timestamp to the second for both the order and
            // delivery times.
            String now = LocalDateTime.now().withNano(0).toString();
            today.addProperty("OrderId", 301);
            today.addProperty("InvoiceNo", "INV-301");
            today.addProperty("OrderDate", now);
            today.addProperty("DeliveredTime", now);
            server.state().getAsJsonArray("orders").add(today);
        }
        signedIn("1", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dashboard's count reaching "1" shows it has loaded the added order before the tile
        // is clicked.
        waitUntil(() -> main.findViewById(R.id.total_orders_count) != null
                && "1".equals(((TextView) main.findViewById(R.id.total_orders_count)).getText().toString()));
        main.findViewById(R.id.earning_layout1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RevenueActivity.class.getName(), next.getComponent().getClassName());

        RevenueActivity revenue = Robolectric.buildActivity(RevenueActivity.class, next).setup().get();
        String[][] expected = {{"1", "total_orders"}, {"0", "online_orders"}, {"1", "cash_orders"},
                {"63.25", "collected_cash"}, {"10.00", "my_earning"}, {"15.00", "total_delivery"}, {"5.00", "chef_share"}};
        for (String[] e : expected) {
            // getIdentifier turns each name in the table, such as "cash_orders", into its view id,
            // so the table alone drives the checks.
            int id = revenue.getResources().getIdentifier(e[1], "id", revenue.getPackageName());
            assertEquals(e[1], e[0], ((TextView) revenue.findViewById(id)).getText().toString());
        }
    }
}
