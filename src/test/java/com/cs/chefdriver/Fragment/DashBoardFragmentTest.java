/*
 * Drives MainActivity's dashboard against the test server for drivers in different registration
 * stages, and checks what it shows and what it starts. Each case signs a driver in and builds the
 * activity through dashboard(), which stops the activity before it. It then waits for the loader
 * to close before asserting. Server data is read and changed only inside blocks synchronized on
 * server.state(). Cases cover online status, stage views, earnings per period, the refresh timer,
 * and the rules for new and held orders.
 */
package com.cs.chefdriver.Fragment;

import static com.cs.chefdriver.MainScreen.loading;
import static com.cs.chefdriver.MainScreen.shownMessage;
import static com.cs.chefdriver.MainScreen.tapOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.Activties.NewOrderActivity;
import com.cs.chefdriver.Activties.RegistrationDetailsActivity;
import com.cs.chefdriver.Constants;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.MainScreen;
import com.cs.chefdriver.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/** Job 13: the dashboard inside MainActivity. */
public class DashBoardFragmentTest extends AppTestBase {

    /**
     * Controller of the last MainActivity built by dashboard(). It is null until the first call
     * and is kept so that the next call can pause and stop it.
     */
    private ActivityController<MainActivity> shown;

    /** MainActivity with its dashboard (the one before leaves the screen), once answered. */
    private MainActivity dashboard(int driver, String stage) {
        // Only the newest activity keeps running; the previous one is paused and stopped but not
        // destroyed.
        if (shown != null) {
            shown.pause().stop();
        }
        signedIn(String.valueOf(driver), stage);
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        waitUntil(() -> !loading());
        return main;
    }

    /**
     * Clicks, then waits for the loader to close, so the assertions after a tap see the screen
     * updated from the server's answer.
     */
    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        waitUntil(() -> !loading());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns the visibility constant rather than a boolean, so assertions can tell GONE from
     * INVISIBLE.
     */
    private static int shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    /**
     * Reads driver 1's stored OnlineStatus under the server monitor. The dashboard's buttons must
     * change this value, not only the layout.
     */
    private boolean online() {
        synchronized (server.state()) {
            return find("drivers", "UserId", 1).get("OnlineStatus").getAsBoolean();
        }
    }

    @Test
    public void goingOnlineOpensNewOrdersThenGoingOffline() {
        // Driver 1 at stage 3 starts offline, so the offline layout is expected first.
        MainActivity main = dashboard(1, "3");
        assertEquals(View.VISIBLE, shown(main, R.id.offline_layout));

        tap(main, R.id.offline_layout);
        assertTrue(online());
        assertEquals(View.VISIBLE, shown(main, R.id.online_layout));
        // Once online, the first order tile starts NewOrderActivity instead of showing the warning
        // that appears while offline.
        main.findViewById(R.id.order_layout1).performClick();
        assertEquals(NewOrderActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With no orders held, tapping the online layout takes the driver offline again.
        tap(main, R.id.online_layout);
        assertTrue(!online());
        assertEquals(View.VISIBLE, shown(main, R.id.offline_layout));
    }

    @Test
    public void eachStageShowsItsView() {
        // Stage 1 hides the dashboard and offers registration. Stage 2 shows a pending message
        // without the button. Stage 3 shows the dashboard. Stage 4 shows the rejection reason and
        // the registration button again.
        MainActivity main = dashboard(2, "1");
        assertEquals(View.GONE, shown(main, R.id.dashboard_layout));
        assertTrue(text(main, R.id.message).startsWith("Your profile is incomplete"));
        tap(main, R.id.registrationbtn);
        assertEquals(RegistrationDetailsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main = dashboard(4, "2");
        assertEquals(View.VISIBLE, shown(main, R.id.not_registered));
        assertEquals(View.GONE, shown(main, R.id.registrationbtn));
        assertTrue(text(main, R.id.message).contains("pending for approval"));

        main = dashboard(1, "3");
        assertEquals(View.VISIBLE, shown(main, R.id.dashboard_layout));
        assertEquals(View.GONE, shown(main, R.id.not_registered));

        main = dashboard(3, "4");
        assertEquals(View.GONE, shown(main, R.id.dashboard_layout));
        assertTrue(text(main, R.id.message).contains("IQAMA PICTURE IS NOT CLEAR"));
        tap(main, R.id.registrationbtn);
        assertEquals(RegistrationDetailsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The server's stage wins over the stored one: driver 4 approved meanwhile.
        synchronized (server.state()) {
            // Raises driver 4 to stage 3 on the server while the device still stores stage 2.
            find("drivers", "UserId", 4).addProperty("Stage", 3);
        }
        main = dashboard(4, "2");
        assertEquals(View.VISIBLE, shown(main, R.id.dashboard_layout));
        // The server's stage is also written back to USER_PREFS, replacing the stored 2.
        assertEquals("3", context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).getString("stage", null));
    }

    @Test
    public void periodsShowWhatTheServerCounted() {
        LocalDate today = LocalDate.now();
        // Delivered by driver 1 on these days, each with its own share: the sum tells which counted.
        LocalDate[] days = {today, today.minusDays(3), today.minusDays(20), today.minusDays(200),
                today.minusDays(400), LocalDate.of(2025, 1, 10)};
        // Shares 1, 2, 4, 8 and 16 make every subset sum distinct. For example, a week holding
        // today and three days ago gives revenue 3 and 2 orders.
        int[] shares = {1, 2, 4, 8, 16, 10};
        synchronized (server.state()) {
            JsonObject model = find("orders", "OrderId", 201);
            // The loop stops one entry short, so the last day and its share of 10 are not added as
            // new orders. The expected sums below still include them whenever that date falls in
            // the period.
            for (int i = 0; i < days.length - 1; i++) {
                JsonObject order = model.deepCopy();
                // Ids from 301 upward keep the copies apart from model order 201.
                order.addProperty("OrderId", 301 + i);
                order.addProperty("DeliveredTime", days[i] + "T12:00:00");
                order.addProperty("DriverDeliveryShare", shares[i]);
                server.state().getAsJsonArray("orders").add(order);
            }
        }
        MainActivity main = dashboard(1, "3");
        // Weeks run Monday to Sunday: monday is today on a Monday, otherwise the Monday before.
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate[][] periods = {{today, today}, {monday, monday.plusDays(6)},
                {today.withDayOfMonth(1), today.with(TemporalAdjusters.lastDayOfMonth())},
                {today.withDayOfYear(1), today.with(TemporalAdjusters.lastDayOfYear())}};
        int[] buttons = {R.id.day, R.id.week, R.id.month, R.id.year};
        for (int p = 0; p < periods.length; p++) {
            if (buttons[p] == R.id.year) {
                main.findViewById(R.id.right_arrow).performClick();
            }
            tap(main, buttons[p]);
            // Expected figures are recomputed from the same days and shares; a day counts when it
            // lies within the period, both ends included.
            int sum = 0, count = 0;
            for (int i = 0; i < days.length; i++) {
                if (!days[i].isBefore(periods[p][0]) && !days[i].isAfter(periods[p][1])) {
                    sum += shares[i];
                    count++;
                }
            }
            // The message carries the period index, 0 for day up to 3 for year, so a failure names
            // the button that differs.
            assertEquals("revenue " + p, String.valueOf(sum), text(main, R.id.total_revenue));
            assertEquals("orders " + p, String.valueOf(count), text(main, R.id.total_orders_count));
        }
    }

    /**
     * Counts live threads whose names start with "Timer-", the default naming of java.util.Timer
     * threads, as a measure of running refresh timers.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void leavingTheDashboardEndsItsRefreshTimer() {
        MainActivity main = dashboard(4, "2");
        // The count is taken on the dashboard. Opening drawer row 1 must then end at least one
        // such thread, and waitUntil rechecks until the count drops.
        long running = timers();
        MainScreen.tapRow(main, 1);
        waitUntil(() -> timers() < running);
    }

    @Test
    public void newOrdersNeedOnlineAndOfflineWaitsForHeldOrders() {
        // Driver 1 is offline here, so the first order tile refuses with a message and starts
        // nothing; tapOk dismisses the message.
        MainActivity main = dashboard(1, "3");
        main.findViewById(R.id.order_layout1).performClick();
        assertEquals("Your must be online", shownMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
        tapOk();

        synchronized (server.state()) {
            find("drivers", "UserId", 1).addProperty("OnlineStatus", true);
        }
        // Driver 1 is set online on the server and order 101 is held for driver 1 with
        // DriverAccept before the dashboard is rebuilt.
        hold(101, 1, "DriverAccept");
        main = dashboard(1, "3");
        // Waits for the held order to be counted before trying to go offline.
        waitUntil(() -> Constants.order_size > 0);
        assertEquals(View.VISIBLE, shown(main, R.id.online_layout));
        main.findViewById(R.id.online_layout).performClick();
        assertEquals("Please complete your orders first", shownMessage());
        // The refused tap leaves the stored status online.
        assertTrue(online());
    }
}
