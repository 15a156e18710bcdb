/*
 * Drives MainActivity under Robolectric against the stub server. Each test signs a driver in,
 * builds the activity and waits for its loader to close. It then taps drawer rows or views and
 * checks the fragment in the content frame, the dialogs shown, the intents started, the saved
 * preferences and the server's JSON. Edits to server.state() are made while synchronized on that
 * object, and settings read at startup are checked on a newly built MainActivity.
 */
package com.cs.chefdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cs.chefdriver.MainScreen.shownMessage;
import static com.cs.chefdriver.MainScreen.showing;
import static com.cs.chefdriver.MainScreen.tapOk;
import static com.cs.chefdriver.MainScreen.tapRow;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.cs.chefdriver.Activties.SignInActivity;
import com.cs.chefdriver.Activties.WebViewActivity;
import com.cs.chefdriver.Adapters.SideMenuAdapter;
import com.cs.chefdriver.Fragment.DashBoardFragment;
import com.cs.chefdriver.Fragment.EarningFragment;
import com.cs.chefdriver.Fragment.OrderHistoryFragment;
import com.cs.chefdriver.Fragment.ProfileFragment;
import com.cs.chefdriver.Fragment.RatingActivity;
import com.cs.chefdriver.Utils.GPSTracker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 9-12: the main screen, its web page, logout and the location upload. */
public class MainActivityTest extends AppTestBase {

    /**
     * Signs in driver userId, passing "3" as signedIn's second argument, and runs the activity
     * through create, start and resume. Waiting for MainScreen.loading() to turn false lets the
     * startup requests answer before a test taps anything.
     */
    private MainActivity start(String userId) {
        signedIn(userId, "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !MainScreen.loading());
        return main;
    }

    @Test
    public void headerNamesDriverAndDrawerRowsOpenTheirScreens() {
        MainActivity main = start("1");
        assertEquals("Ahmed Hassan", ((TextView) main.findViewById(R.id.username)).getText().toString());
        Class<?>[] screens = {OrderHistoryFragment.class, EarningFragment.class, RatingActivity.class,
                ProfileFragment.class, DashBoardFragment.class};
        // Row i is paired with screens[i]: rows 1 to 4 open order history, earnings, ratings and
        // profile, and row 0 goes back to the dashboard last.
        int[] rows = {1, 2, 3, 4, 0};
        for (int i = 0; i < rows.length; i++) {
            tapRow(main, rows[i]);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(screens[i], shown.getClass());
        }

        // Row 5 stores "Ar" under "language" in LANGUAGE_PREFS. The layout change is checked on an
        // activity built afterwards, whose drawer panel sits at Gravity.END.
        tapRow(main, 5);
        assertEquals("Ar", context().getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE).getString("language", null));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View panel = (View) again.findViewById(R.id.drawer_list).getParent();
        assertEquals(Gravity.END, ((DrawerLayout.LayoutParams) panel.getLayoutParams()).gravity);

        // A row given an icon shows it.
        SideMenuAdapter withIcons = new SideMenuAdapter(again, R.layout.list_side_menu_arabic,
                new String[]{"Home"}, new Integer[]{R.drawable.backbtn}, 0, "Ar");
        // With null convertView and parent, getView inflates a fresh row, whose icon must be
        // visible and created from the backbtn resource.
        ImageView icon = withIcons.getView(0, null, null).findViewById(R.id.menu_image);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.backbtn, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void forcedUpdatePopupOnlyBelowServersMinimum() {
        start("1");
        // With the server's stock minimum version, no dialog holding update_now appears.
        assertNull(showing(R.id.update_now));

        // The version check runs as the activity starts, so only the activity built below sees
        // Minimum "1.1". The popup follows a server answer, hence the polling.
        synchronized (server.state()) {
            server.state().getAsJsonObject("AppVersion").addProperty("Minimum", "1.1");
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> showing(R.id.update_now) != null);
    }

    @Test
    public void websiteOpensInWebView() {
        MainActivity main = start("1");
        main.findViewById(R.id.website).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        // The activity is built from the very intent the click started, so its "title" and "url"
        // extras must reach the header and the WebView.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("title"), ((TextView) web.findViewById(R.id.header_title)).getText().toString());
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void logoutDropsTokenClearsUserAndOpensSignIn() {
        // A DeviceToken is seeded so the test can check that logout removes it on the server.
        synchronized (server.state()) {
            find("drivers", "UserId", 1).addProperty("DeviceToken", "token-1");
        }
        MainActivity main = start("1");
        // Row 6 is logout; it first shows a confirmation alert, whose pos_btn tapOk presses.
        tapRow(main, 6);
        assertEquals("Are You Sure to Logout ?", shownMessage());
        tapOk();

        // Logout waits on a server answer. peekNextStartedActivity polls without consuming the
        // intent, so getNextStartedActivity below still returns it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).getAll().isEmpty());
        assertFalse(find("drivers", "UserId", 1).has("DeviceToken"));
    }

    @Test
    public void logoutRefusedWhileOrdersHeldOrByServer() {
        synchronized (server.state()) {
            find("drivers", "UserId", 1).addProperty("DeviceToken", "token-1");
        }
        // Order 101 is held by driver 1 in status DriverAccept, so the count loaded at startup,
        // Constants.order_size, reaches 1.
        hold(101, 1, "DriverAccept");
        MainActivity main = start("1");
        waitUntil(() -> Constants.order_size == 1);
        tapRow(main, 6);
        assertEquals("Please complete your orders first", shownMessage());

        // After the refusal is dismissed, the order is marked Delivered. Tapping row 0 reloads the
        // dashboard, which brings order_size back to 0.
        tapOk();
        synchronized (server.state()) {
            find("orders", "OrderId", 101).addProperty("OrderStatus", "Delivered");
        }
        tapRow(main, 0);
        waitUntil(() -> Constants.order_size == 0);
        // With the driver record gone, the server answers the logout with "User not found". No
        // activity is started, and userId "1" stays in USER_PREFS.
        synchronized (server.state()) {
            server.state().getAsJsonArray("drivers").remove(find("drivers", "UserId", 1));
        }
        tapRow(main, 6);
        tapOk();
        waitUntil(() -> "User not found".equals(shownMessage()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("1", context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).getString("userId", null));
    }

    @Test
    public void locationFixReachesServer() {
        Application app = (Application) context();
        // The permission is granted and GPS is on, so no disclosure dialog holding pos_btn should
        // appear.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Robolectric runs no service on bind: hand it the real GPSTracker's binder.
        GPSTracker tracker = Robolectric.setupService(GPSTracker.class);
        Intent bind = new Intent(app, GPSTracker.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, GPSTracker.class), tracker.onBind(bind));

        MainActivity main = start("1");
        // Exactly one bound connection shows that MainActivity bound to the tracker.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertNull(showing(R.id.pos_btn));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.7136);
        fix.setLongitude(46.6753);
        fix.setBearing(90f);
        fix.setTime(System.currentTimeMillis());
        // The upload happens off the test thread, so the server's driver record is polled until it
        // has a Location.
        shadowOf(lm).simulateLocation(fix);
        waitUntil(() -> find("drivers", "UserId", 1).has("Location"));
        JsonObject at = find("drivers", "UserId", 1).getAsJsonObject("Location");
        assertEquals(24.7136, at.get("Latitude").getAsDouble(), 1e-6);
        assertEquals(46.6753, at.get("Longitude").getAsDouble(), 1e-6);
        // The bearing of 90 is stored under "rotation"; each value is compared within 1e-6.
        assertEquals(90.0, at.get("rotation").getAsDouble(), 1e-6);
    }

    @Test
    public void disclosureWithoutPermissionAndSettingsWhenProvidersOff() {
        // With both providers off, SettingsApi answers RESOLUTION_REQUIRED, and resolving that
        // starts ACTION_LOCATION_SOURCE_SETTINGS. With no permission granted, the disclosure
        // dialog is shown as well.
        LocationManager lm = (LocationManager) context().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = start("1");
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        Dialog disclosure = showing(R.id.pos_btn);
        assertNotNull(disclosure);
        assertTrue(((TextView) disclosure.findViewById(R.id.title)).getText().toString().contains("access your location"));
        // The dialog's positive button requests ACCESS_FINE_LOCATION.
        disclosure.findViewById(R.id.pos_btn).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // GPS is on again and the earlier intents are cleared, so a second start whose settings
        // check answers SUCCESS must start nothing.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((Application) context()).clearNextStartedActivities();
        MainActivity again = start("1");
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
