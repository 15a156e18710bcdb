/*
 * Checks the ratings screen opened from drawer row 3 for driver 1 against the server data. One
 * rated order gives one row, removing its ratings gives the empty message, and a failure after
 * leaving the screen is dropped.
 */
package com.cs.chefdriver.Fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.MainScreen;
import com.cs.chefdriver.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 20: the drawer's ratings screen lists the ratings of the driver's orders. */
public class RatingActivityTest extends AppTestBase {

    /**
     * Signs driver 1 in at stage 3, builds MainActivity and returns the root of the fragment
     * opened from row 3.
     */
    private View openRatings() {
        signedIn("1", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return MainScreen.openFromMenu(main, 3, RatingActivity.class);
    }

    @Test
    public void listsTheRatedOrderWithCommentInvoiceAndStars() {
        View root = openRatings();
        RecyclerView list = root.findViewById(R.id.rating_list);
        // Waits for a laid-out child as well as an adapter, since the row's own views are read
        // below.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Fast and polite", ((TextView) row.findViewById(R.id.rating_comment)).getText().toString());
        assertEquals("Invoice No : INV-201", ((TextView) row.findViewById(R.id.invoice_no)).getText().toString());
        // Order 201's five stars must match exactly, hence the zero tolerance.
        assertEquals(5f, ((RatingBar) row.findViewById(R.id.ratingbar1)).getRating(), 0f);
    }

    @Test
    public void noRatedOrderShowsNoRecordFound() {
        synchronized (server.state()) {
            // Without its Ratings member, order 201 no longer counts as rated.
            find("orders", "OrderId", 201).remove("Ratings");
        }
        View root = openRatings();
        View list = root.findViewById(R.id.rating_list);
        // The list turning GONE signals that the empty answer has been applied.
        waitUntil(() -> list.getVisibility() == View.GONE);
        TextView empty = root.findViewById(R.id.empty_message);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Record Found", empty.getText().toString());
    }

    @Test
    public void failureAfterTheScreenIsGoneIsDropped() {
        signedIn("1", "3");
        MainScreen.leaveBeforeFailure(server, 3, RatingActivity.class);
    }
}
