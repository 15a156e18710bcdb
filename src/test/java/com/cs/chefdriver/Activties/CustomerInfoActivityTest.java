package com.cs.chefdriver.Activties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 16: the customer screen of an order on the way, its call button, and on to delivery. */
public class CustomerInfoActivityTest extends AppTestBase {

    @Before
    public void orderOnTheWay() {
        signedIn("1", "3");
        hold(101, 1, "OnTheWay");
    }

    private CustomerInfoActivity open() {
        return Robolectric.buildActivity(CustomerInfoActivity.class,
                OrderExtras.intent(CustomerInfoActivity.class, 0)).setup().get();
    }

    private static String text(CustomerInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCustomerAndLeadsToDeliveryWithTheSameOrder() {
        CustomerInfoActivity activity = open();
        assertEquals("Fahad Al-Qahtani", text(activity, R.id.customer_name));
        assertEquals("Al Wurud, Riyadh", text(activity, R.id.customer_address));
        assertEquals("#INV-101", text(activity, R.id.invoice_no));
        assertEquals("121.90", text(activity, R.id.amount));

        activity.findViewById(R.id.reached_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveredActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("pos", -1));
        assertEquals("INV-101", ((ArrayList<com.cs.chefdriver.Models.OrderListResponse.Data>)
                next.getSerializableExtra("OrderList")).get(0).getInvoiceNo());
        assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("itemlist")).size());
    }

    @Test
    public void callAsksForThePhonePermissionAndThenCallsTheCustomer() {
        CustomerInfoActivity activity = open();
        activity.findViewById(R.id.call).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Call phone permission denied, Unable to make call", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:966551000001", call.getDataString());
    }
}
