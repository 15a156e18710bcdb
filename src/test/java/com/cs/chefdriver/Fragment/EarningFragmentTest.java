/*
 * Drives the earnings screen opened from drawer row 2 of MainActivity. Two date pickers set the
 * range, View asks the server, and the total fields are compared with that range's figures. The
 * pick helper sets every date and idles the main looper, so each chosen date is shown before the
 * next step. A second case checks that an answer arriving after the activity is destroyed leaves
 * no loader open.
 */
package com.cs.chefdriver.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.MainScreen;
import com.cs.chefdriver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: earnings for a date range picked with the two date pickers, then "View". */
public class EarningFragmentTest extends AppTestBase {

    /**
     * Root view of the opened fragment; each test sets it before text() or pick() is used.
     */
    private View root;

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void pick(int layout, int year, int month, int day) {
        root.findViewById(layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based as in DatePicker, so 0 is January and 1 is February.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rangeWithADeliveryShowsItsFiguresAndAnEmptyRangeZeros() {
        signedIn("1", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = MainScreen.openFromMenu(main, 2, EarningFragment.class);

        pick(R.id.form_layout, 2025, 0, 1);
        pick(R.id.to_layout, 2025, 0, 31);
        assertEquals("01 Jan 2025", text(R.id.fromdate));
        assertEquals("31 Jan 2025", text(R.id.todate));
        root.findViewById(R.id.view).performClick();
        // January 2025 holds one delivered and one cancelled order. Amounts are shown with two
        // decimals and the SAR suffix.
        waitUntil(() -> text(R.id.total_delivered).equals("1"));
        assertEquals("1", text(R.id.total_cancelled));
        assertEquals("10.00 SAR", text(R.id.total_earning));
        assertEquals("15.00 SAR", text(R.id.total_delivery_charges));
        assertEquals("5.00 SAR", text(R.id.total_chef_share));

        // A new start date moves the end date with it.
        pick(R.id.form_layout, 2025, 1, 1);
        assertEquals("01 Feb 2025", text(R.id.todate));
        root.findViewById(R.id.view).performClick();
        // February has no orders, so every count and amount falls to zero rather than being left
        // blank.
        waitUntil(() -> text(R.id.total_delivered).equals("0"));
        assertEquals("0", text(R.id.total_cancelled));
        assertEquals("0.00 SAR", text(R.id.total_earning));
        assertEquals("0.00 SAR", text(R.id.total_delivery_charges));
        assertEquals("0.00 SAR", text(R.id.total_chef_share));
    }

    @Test
    public void answerAfterTheScreenIsGoneOnlyClosesTheLoader() {
        signedIn("1", "3");
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        root = MainScreen.openFromMenu(shown.get(), 2, EarningFragment.class);
        MainScreen.answered();
        // Clicking View, setting inFlight(true) and destroying the activity all happen in one
        // block holding the server state's monitor. answered() is called only after the screen is
        // gone.
        synchronized (server.state()) {
            root.findViewById(R.id.view).performClick();
            MainScreen.inFlight(true);
            shown.pause().stop().destroy();
        }
        MainScreen.answered();
        assertFalse(MainScreen.loading());
    }
}
