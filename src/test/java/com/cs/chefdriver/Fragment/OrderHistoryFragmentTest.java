/*
 * Checks the order history opened from drawer row 1, whose RecyclerView fills page by page as it
 * is scrolled to the end. pastOrders grows driver 1's orders in the server data, and scrollUntil
 * keeps scrolling until the adapter holds the expected count. The tests then assert that nothing
 * more is added after one further scroll. Totals of 25 and 20 cover a short last page and an exact
 * multiple of the page size.
 */
package com.cs.chefdriver.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.MainScreen;
import com.cs.chefdriver.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 18: the drawer's order history, fetched 10 rows a page as the list is scrolled to its end. */
public class OrderHistoryFragmentTest extends AppTestBase {

    /** Gives driver 1 this many past orders in all (201 and 205 are already there), copies of 201. */
    public static void pastOrders(JsonObject state, int total) {
        // The array is changed while holding the same monitor the tests lock through
        // server.state().
        synchronized (state) {
            JsonArray orders = state.getAsJsonArray("orders");
            // Index 2 of the orders array is the model copied for every new order.
            JsonObject template = orders.get(2).getAsJsonObject();
            // Starting at 3 adds total minus 2 copies. For total 25 that gives ids 1003 to 1025,
            // which with the two existing orders makes 25.
            for (int i = 3; i <= total; i++) {
                JsonObject copy = template.deepCopy();
                copy.addProperty("OrderId", 1000 + i);
                copy.addProperty("InvoiceNo", "INV-" + (1000 + i));
                orders.add(copy);
            }
        }
    }

    /** Scrolls the list to its end until it holds the count, then once more, and waits for any load. */
    public static void scrollUntil(RecyclerView list, int count) {
        // Each poll scrolls to the last row, which is what asks for the next page.
        waitUntil(() -> {
            if (list.getAdapter() != null) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        // One more scroll to the end after the count is reached asks for a further page. The 100
        // ms idle lets that request start, and the dialog check waits for its loader to close, so
        // the caller sees the final count.
        list.scrollToPosition(count - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private View openHistory() {
        signedIn("1", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return MainScreen.openFromMenu(main, 1, OrderHistoryFragment.class);
    }

    @Test
    public void scrollingReachesAll25PastOrders() {
        pastOrders(server.state(), 25);
        View root = openHistory();
        RecyclerView list = root.findViewById(R.id.order_history_list);
        scrollUntil(list, 25);
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void exactlyTwoPagesStayOnScreenWithoutEmptyMessage() {
        pastOrders(server.state(), 20);
        View root = openHistory();
        RecyclerView list = root.findViewById(R.id.order_history_list);
        scrollUntil(list, 20);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.empty_message).getVisibility());
    }

    @Test
    public void failureAfterTheScreenIsGoneIsDropped() {
        signedIn("1", "3");
        MainScreen.leaveBeforeFailure(server, 1, OrderHistoryFragment.class);
    }
}
