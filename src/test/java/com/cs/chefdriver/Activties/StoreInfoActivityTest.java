/*
 * Sets order 101 as accepted by driver 1, gives GPSTracker a GPS fix, and opens StoreInfoActivity
 * from the intent that a click on the order's row in NewOrderActivity starts. The map comes from
 * getMapAsync, and each test waits for one route polyline before it checks the details, items,
 * markers and route. Positions reach the screen as "Loaction" broadcasts. The tests cover a move,
 * a pickup the server refuses, a position sent before the map is ready, and a destroyed screen
 * that must ignore later positions.
 */
package com.cs.chefdriver.Activties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Utils.GPSTracker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Job 15: the store screen of an accepted order: items, map and route, and "order taken". */
public class StoreInfoActivityTest extends AppTestBase {

    /**
     * The store screen's map, set by the getMapAsync callback in open and read by route.
     */
    private GoogleMap map;

    @Before
    public void acceptedOrder() {
        signedIn("1", "3");
        // Gives order 101 to driver 1 in status DriverAccept, so that it appears in the driver's
        // order list.
        hold(101, 1, "DriverAccept");
    }

    /**
     * Starts GPSTracker's updates as MainActivity does and gives it a fix through the GPS
     * provider, then builds the store screen from the intent that a click on the held order's row
     * in NewOrderActivity starts.
     */
    static ActivityController<StoreInfoActivity> openStore() {
        Application app = (Application) context();
        // Fine location and an enabled GPS provider have to be in place before GPSTracker starts
        // its updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new GPSTracker().ActivatingLocationUpdated(app);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.7);
        fix.setLongitude(46.68);
        // The fix at 24.7,46.68 is what the driver marker and the first route point are checked
        // against.
        shadowOf(lm).simulateLocation(fix);

        NewOrderActivity orders = NewOrderActivityTest.open();
        NewOrderActivityTest.list(orders).getChildAt(0).performClick();
        // The activity is only built, so each test chooses how far its lifecycle runs; for
        // example, the early-position test only creates it.
        return Robolectric.buildActivity(StoreInfoActivity.class, shadowOf(orders).getNextStartedActivity());
    }

    /** Waits until the store screen's route is on its map. */
    private ActivityController<StoreInfoActivity> open(ActivityController<StoreInfoActivity> store) {
        ((MapFragment) store.get().getFragmentManager().findFragmentById(R.id.mapNearBy)).getMapAsync(m -> map = m);
        // One polyline means the route is drawn; waitUntil gives it up to 500 rounds of 10 ms.
        waitUntil(() -> map != null && map.getPolylines().size() == 1);
        return store;
    }

    /** A position fix as GPSTracker broadcasts it, handed over at once. */
    private static void moveTo(double lat, double lng) {
        // sendBroadcastSync runs the receivers before returning, unlike sendBroadcast, which
        // queues delivery on the main looper.
        LocalBroadcastManager.getInstance(context()).sendBroadcastSync(
                new Intent("Loaction").putExtra("latitude", lat).putExtra("longitude", lng));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String at(LatLng point) {
        // Uses Double's toString, so 24.7 prints as "24.7" and the expected strings can be written
        // plainly.
        return point.latitude + "," + point.longitude;
    }

    private List<String> route() {
        return map.getPolylines().get(0).getPoints().stream().map(StoreInfoActivityTest::at).collect(Collectors.toList());
    }

    @Test
    public void showsTheOrderAndRouteAndOrderTakenMovesItOnTheWay() {
        StoreInfoActivity activity = open(openStore().setup()).get();
        assertEquals("#INV-101", text(activity.getWindow().getDecorView(), R.id.invoice_no));
        assertEquals("Olaya Kitchen", text(activity.getWindow().getDecorView(), R.id.store_name));
        assertEquals("121.90", text(activity.getWindow().getDecorView(), R.id.amount));

        ListView items = activity.findViewById(R.id.new_order_list);
        // A ListView makes its row views only on layout, so it is measured at 1080 wide and up to
        // 1920 high and then laid out by hand.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, items.getMeasuredHeight());
        // The item takes one row, and the second row holds a RecyclerView of its add-ons.
        assertEquals(2, items.getChildCount());
        assertEquals("Chicken Kabsa", text(items.getChildAt(0), R.id.item_name));
        assertEquals("02", text(items.getChildAt(0), R.id.qty));
        RecyclerView addOns = items.getChildAt(1).findViewById(R.id.new_order_list);
        assertEquals("2 X Tahini Sauce", text(addOns.getChildAt(0), R.id.item_name));

        // The driver marker is the first marker on the map and the store marker is the second.
        Marker driver = map.getMarkers().get(0), store = map.getMarkers().get(1);
        assertEquals("24.7,46.68", at(driver.getPosition()));
        assertEquals(R.drawable.direction_marker, driver.getIconResource());
        assertEquals("24.6906,46.6853", at(store.getPosition()));
        assertEquals(R.drawable.map_marker, store.getIconResource());
        // The route has two points: the driver's fix and then the store.
        assertEquals(Arrays.asList("24.7,46.68", "24.6906,46.6853"), route());

        activity.findViewById(R.id.order_taken_btn1).performClick();
        waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerInfoActivity.class.getName(), next.getComponent().getClassName());
        // "pos" 0 matches the first row, which openStore clicked.
        assertEquals(0, next.getIntExtra("pos", -1));
        // Taking the order moves it on the server from DriverAccept to OnTheWay.
        assertEquals("OnTheWay", find("orders", "OrderId", 101).get("OrderStatus").getAsString());
    }

    @Test
    public void aNewPositionRedrawsTheOneRouteAndAPickupTheServerRefusesStays() {
        StoreInfoActivity activity = open(openStore().setup()).get();
        Intent moved = new Intent("Loaction").putExtra("latitude", 24.695).putExtra("longitude", 46.69);
        // This broadcast is queued, so waitUntil has to run the looper before the route can move.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(moved);
        // The route is drawn again from the new position while there is still one polyline and two
        // markers, so the old route is replaced rather than added to.
        waitUntil(() -> map.getPolylines().size() == 1 && route().get(0).equals("24.695,46.69"));
        assertEquals(2, map.getMarkers().size());

        synchronized (server.state()) {
            // With the order cancelled on the server, the pickup is refused, a toast is shown and
            // the screen stays open.
            find("orders", "OrderId", 101).addProperty("OrderStatus", "Cancelled");
        }
        activity.findViewById(R.id.order_taken_btn1).performClick();
        waitUntil(() -> "This order cannot be updated".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPositionBeforeTheMapIsReadyStartsTheRoute() {
        // Only create runs, so the position arrives before the map is ready, and the route must
        // still start from it.
        ActivityController<StoreInfoActivity> store = openStore().create();
        moveTo(24.695, 46.69);
        open(store);
        assertEquals("24.695,46.69", route().get(0));
    }

    @Test
    public void aClosedScreenLeavesNothingRunningAndTakesNoPosition() {
        ActivityController<StoreInfoActivity> store = open(openStore().setup());
        // After the full teardown, four seconds of looper time must leave no task scheduled.
        store.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        // A position sent after destroy must leave the driver marker at the first fix.
        moveTo(24.695, 46.69);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("24.7,46.68", at(map.getMarkers().get(0).getPosition()));
    }
}
