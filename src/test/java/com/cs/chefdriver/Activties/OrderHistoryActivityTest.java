/*
 * Seeds the stub server with twenty past orders and signs driver 1 in at stage 3. It then follows
 * the dashboard's history tile into OrderHistoryActivity by replaying the intent that MainActivity
 * started. It scrolls until twenty rows are loaded and checks that the list is visible and the
 * empty message is hidden.
 */
package com.cs.chefdriver.Activties;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.Fragment.OrderHistoryFragmentTest;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 18: the order history opened from the dashboard's history tile. */
public class OrderHistoryActivityTest extends AppTestBase {

    @Test
    public void exactlyTwoPagesFromTheDashboardTileStayOnScreen() {
        // The test's name counts these twenty orders as exactly two pages of the history list.
        OrderHistoryFragmentTest.pastOrders(server.state(), 20);
        signedIn("1", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitUntil runs the main looper between checks, so the tile is clicked only once it is in
        // the view tree.
        waitUntil(() -> main.findViewById(R.id.history_layout1) != null);
        main.findViewById(R.id.history_layout1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderHistoryActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric does not start the recorded activity itself, so the activity is built from
        // the captured intent and gets the extras the dashboard sent.
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class, next).setup().get();
        RecyclerView list = history.findViewById(R.id.order_history_list);
        OrderHistoryFragmentTest.scrollUntil(list, 20);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.empty_message).getVisibility());
    }
}
