/*
 * Tests the new orders list against the test server. Before each test, driver 1 is signed in and
 * online. open waits until every progress dialog is closed, which means both list fetches are
 * answered. list gives the RecyclerView a fixed size and lays it out, so that its rows exist as
 * children. The tests cover accepting, rejecting, orders held by this driver, an offer another
 * driver took in the meantime, and the empty message shown when nothing is listed.
 */
package com.cs.chefdriver.Activties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the new orders list, accepting and rejecting offers, and opening held orders. */
public class NewOrderActivityTest extends AppTestBase {

    @Before
    public void onlineDriver() {
        signedIn("1", "3");
        online(true);
    }

    /**
     * Sets the driver's online flag straight in the server data, under the same lock the other
     * tests use.
     */
    private void online(boolean online) {
        synchronized (server.state()) {
            find("drivers", "UserId", 1).addProperty("OnlineStatus", online);
        }
    }

    /** Opens the screen and waits until both of its list fetches (onCreate, onResume) are answered. */
    static NewOrderActivity open() {
        NewOrderActivity activity = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        // A list checked before every dialog has closed could still be empty or out of date.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return activity;
    }

    static RecyclerView list(NewOrderActivity activity) {
        RecyclerView list = activity.findViewById(R.id.new_order_list);
        // RecyclerView creates row views only during layout. At 1080 by 1920, getChildCount and
        // getChildAt see the rows that fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String nextScreen(NewOrderActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started. Each call takes the next started intent off the
        // queue, so a second call does not return the same screen again.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void acceptingAnOfferHandsItToTheDriverAndOpensTheStore() {
        NewOrderActivity activity = open();
        RecyclerView list = list(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("INV-101", text(list, 0, R.id.invoice_no));
        assertEquals("Olaya Kitchen", text(list, 0, R.id.store_name));
        assertEquals("Fahad Al-Qahtani", text(list, 0, R.id.user_name));

        list.getChildAt(0).findViewById(R.id.accept_btn).performClick();
        waitUntil(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreInfoActivity.class.getName(), next.getComponent().getClassName());
        // pos is the accepted order's index in the list, 0 for the first row.
        assertEquals(0, next.getIntExtra("pos", -1));
        JsonObject order = find("orders", "OrderId", 101);
        assertEquals("DriverAccept", order.get("OrderStatus").getAsString());
        assertEquals(1, order.get("DriverId").getAsInt());
    }

    @Test
    public void rejectedOfferLeavesTheListAndIsNotOfferedAgain() {
        NewOrderActivity activity = open();
        list(activity).getChildAt(0).findViewById(R.id.reject_btn).performClick();
        waitUntil(() -> "Order rejected".equals(ShadowToast.getTextOfLatestToast()));
        // The row leaves the list right after the rejection. Opening the screen again fetches from
        // the server, which no longer offers 101 to this driver, even though the order itself
        // stays "Ready".
        assertEquals(1, list(activity).getChildCount());
        RecyclerView list = list(open());
        assertEquals(1, list.getChildCount());
        assertEquals("INV-102", text(list, 0, R.id.invoice_no));
        assertEquals("Ready", find("orders", "OrderId", 101).get("OrderStatus").getAsString());
    }

    @Test
    public void heldOrdersOpenTheStoreOrTheCustomer() {
        hold(101, 1, "DriverAccept");
        hold(102, 1, "OnTheWay");
        // The driver is offline here, yet both held orders are still listed. Online status decides
        // only the offers.
        online(false);
        NewOrderActivity activity = open();
        RecyclerView list = list(activity);
        // The button text follows the order state: "DriverAccept" shows "Accepted" and "OnTheWay"
        // shows "Order Taken". For the order on the way, reject is hidden.
        assertEquals("Accepted", text(list, 0, R.id.accept_btn));
        assertEquals("Order Taken", text(list, 1, R.id.accept_btn));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.reject_btn).getVisibility());
        // A tap on an accepted order's row opens the store screen, while the button of an order on
        // the way opens the customer screen.
        list.getChildAt(0).performClick();
        assertEquals(StoreInfoActivity.class.getName(), nextScreen(activity));
        list.getChildAt(1).findViewById(R.id.accept_btn).performClick();
        assertEquals(CustomerInfoActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void offerTakenMeanwhileIsRefusedAndAnEmptyListSaysSo() {
        NewOrderActivity activity = open();
        // Driver 2 takes order 101 after the list has loaded, so this driver's accept is refused
        // and no screen opens.
        hold(101, 2, "DriverAccept");
        list(activity).getChildAt(0).findViewById(R.id.accept_btn).performClick();
        waitUntil(() -> "This order is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextScreen(activity));

        // Offline with nothing held, the list has no rows, so it is hidden and the empty message
        // shows instead.
        online(false);
        activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.new_order_list).getVisibility());
        TextView empty = activity.findViewById(R.id.empty_message);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Record Found", empty.getText().toString());
    }

}
