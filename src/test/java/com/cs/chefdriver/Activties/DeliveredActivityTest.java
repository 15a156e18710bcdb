/*
 * Tests the delivery confirmation screen, reached through the store and customer screens with
 * order 101 held by driver 1. The success case waits for the screen to finish and start the new
 * orders screen, then checks that the server stored the order as "Delivered" with a delivery time.
 * The failure case shows that a refused request and an unreachable server each end in a toast and
 * start no screen.
 */
package com.cs.chefdriver.Activties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 17: confirming delivery of an order on the way. */
public class DeliveredActivityTest extends AppTestBase {

    @Before
    public void acceptedOrder() {
        signedIn("1", "3");
        hold(101, 1, "DriverAccept");
    }

    /** Opens the delivery screen from the intent that the customer screen's button starts. */
    private DeliveredActivity open() {
        // This opens the store and customer screens first, so every step of that chain must work
        // before the delivery screen is tested.
        CustomerInfoActivity customer = CustomerInfoActivityTest.openCustomer();
        customer.findViewById(R.id.reached_btn).performClick();
        return Robolectric.buildActivity(DeliveredActivity.class, shadowOf(customer).getNextStartedActivity()).setup().get();
    }

    @Test
    public void deliveryMarksTheOrderDeliveredAndReturnsToNewOrders() {
        DeliveredActivity activity = open();
        assertEquals("Fahad Al-Qahtani", ((TextView) activity.findViewById(R.id.customer_name)).getText().toString());
        assertEquals("#INV-101", ((TextView) activity.findViewById(R.id.invoice_no)).getText().toString());
        assertEquals("121.90", ((TextView) activity.findViewById(R.id.amount)).getText().toString());

        activity.findViewById(R.id.delivery_btn).performClick();
        // The screen finishes only after the click's work is done, so checking the started screen
        // and server data is safe after this wait.
        waitUntil(activity::isFinishing);
        assertEquals(NewOrderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = find("orders", "OrderId", 101);
        assertEquals("Delivered", order.get("OrderStatus").getAsString());
        // The test checks only that the server sets a time, not its value.
        assertTrue(order.has("DeliveredTime"));
    }

    @Test
    public void refusedOrUnansweredDeliveryStaysOnTheScreen() {
        DeliveredActivity activity = open();
        // The order is cancelled on the server after the screen has loaded it, so the screen still
        // offers delivery and the server refuses it.
        synchronized (server.state()) {
            find("orders", "OrderId", 101).addProperty("OrderStatus", "Cancelled");
        }
        activity.findViewById(R.id.delivery_btn).performClick();
        waitUntil(() -> "This order cannot be updated".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped, the next request fails to connect, which gives a different
        // toast from the refusal.
        server.stop();
        activity.findViewById(R.id.delivery_btn).performClick();
        waitUntil(() -> "Cannot reach the server. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure starts another screen, so the queue of started intents is still empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
