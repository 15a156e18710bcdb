/*
 * Tests the customer screen of an order being delivered. Before each test, driver 1 is signed in
 * and holds order 101 in the "DriverAccept" state. openCustomer reaches the screen the way the app
 * does: it opens the store screen, presses "order taken" and builds the customer screen from the
 * intent that step started. The test then checks the shown fields and the extras passed on to the
 * delivery screen.
 */
package com.cs.chefdriver.Activties;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Job 16: the customer screen of an order on the way, and on to delivery. */
public class CustomerInfoActivityTest extends AppTestBase {

    @Before
    public void acceptedOrder() {
        signedIn("1", "3");
        hold(101, 1, "DriverAccept");
    }

    /** Opens the customer screen from the intent that the store screen's "order taken" starts. */
    static CustomerInfoActivity openCustomer() {
        // This reuses the store test's opener, and DeliveredActivityTest builds on this method in
        // turn. A change to either flow affects all three tests.
        StoreInfoActivity store = StoreInfoActivityTest.openStore().setup().get();
        store.findViewById(R.id.order_taken_btn1).performClick();
        // The started intent is read only once the store screen is finishing, so the click has
        // been handled completely.
        waitUntil(store::isFinishing);
        return Robolectric.buildActivity(CustomerInfoActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
    }

    private static String text(CustomerInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCustomerAndLeadsToDeliveryWithTheSameOrder() {
        CustomerInfoActivity activity = openCustomer();
        assertEquals("Fahad Al-Qahtani", text(activity, R.id.customer_name));
        assertEquals("Al Wurud, Riyadh", text(activity, R.id.customer_address));
        assertEquals("#INV-101", text(activity, R.id.invoice_no));
        // The amount is shown with two decimals, for example "121.90".
        assertEquals("121.90", text(activity, R.id.amount));

        activity.findViewById(R.id.reached_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveredActivity.class.getName(), next.getComponent().getClassName());
        // pos 0 indexes the OrderList extra, and element 0 of that list carries the same invoice,
        // "INV-101".
        assertEquals(0, next.getIntExtra("pos", -1));
        assertEquals("INV-101", ((ArrayList<com.cs.chefdriver.Models.OrderListResponse.Data>)
                next.getSerializableExtra("OrderList")).get(0).getInvoiceNo());
        // Both items of order 101 travel on in the itemlist extra.
        assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("itemlist")).size());
    }
}
