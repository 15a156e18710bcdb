package com.cs.chefdriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stub server with src/test/resources/test-data.json before each test, and points the
 * app at it through the "chefdriver.server" setting. ApiClient reads that setting once per JVM,
 * so every later server of the run takes the same port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() {
        String url = System.getProperty("chefdriver.server");
        int port = url == null ? 0 : URI.create(url).getPort();
        server = StubServer.start(port, new InputStreamReader(
                AppTestBase.class.getResourceAsStream("/test-data.json"), StandardCharsets.UTF_8));
        if (url == null) {
            System.setProperty("chefdriver.server", "http://localhost:" + server.port() + "/");
        }
        // The app's process-wide statics as a fresh start has them: Robolectric keeps them
        // between tests. (Constants reads the setting above when it loads.)
        Constants.order_size = 0;
        Constants.location_update = false;
        Constants.location_perm = false;
    }

    @After
    public void stopServer() {
        Constants.closeLoadingDialog();
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the signed-in driver as SignInActivity does. */
    protected static void signedIn(String userId, String stage) {
        context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("stage", stage)
                .putString("Firstname", "Ahmed").putString("Lastname", "Hassan")
                .putString("mobile", "966500000001").commit();
    }

    protected static void arabic() {
        context().getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE).edit().putString("language", "Ar").commit();
    }

    /** A driver or order of the server's live state by its id. */
    protected JsonObject find(String list, String idKey, int id) {
        synchronized (server.state()) {
            for (com.google.gson.JsonElement e : server.state().getAsJsonArray(list)) {
                if (e.getAsJsonObject().get(idKey).getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The message of the latest alert_dialog while it shows, or null. */
    protected static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView desc = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.desc);
        return desc == null ? null : desc.getText().toString();
    }

    /** The OTP that the server sent to the number. */
    protected String otpSentTo(String mobile) {
        synchronized (server.state()) {
            return server.otps().get(mobile).getAsString();
        }
    }

    /** Hands an order to a driver in the given status on the server. */
    protected void hold(int orderId, int driverId, String status) {
        synchronized (server.state()) {
            find("orders", "OrderId", orderId).addProperty("DriverId", driverId);
            find("orders", "OrderId", orderId).addProperty("OrderStatus", status);
        }
    }

    /** Runs the main looper until the condition holds: answers from the server arrive later. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
