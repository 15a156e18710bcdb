package com.cs.chefdriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cs.chefdriver.Rest.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.locks.LockSupport;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/** Shared steps of the main-screen tests (MainActivityTest and the drawer screens' tests). */
public final class MainScreen {

    private MainScreen() {
    }

    public static void tapRow(MainActivity main, int row) {
        ListView list = main.findViewById(R.id.drawer_list);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer's row and returns the view of the screen that it puts in the content frame. */
    public static View openFromMenu(MainActivity main, int row, Class<? extends Fragment> screen) {
        tapRow(main, row);
        AppTestBase.waitUntil(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_frame))
                && main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView() != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** The newest dialog still showing that holds the given view, or null. */
    public static Dialog showing(int viewId) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                found = d;
            }
        }
        return found;
    }

    /** The text of the newest alert_dialog showing, or null. */
    public static String shownMessage() {
        Dialog d = showing(R.id.desc);
        return d == null ? null : ((TextView) d.findViewById(R.id.desc)).getText().toString();
    }

    /** A loader (a dialog that is neither an alert_dialog nor the update popup) is up. */
    public static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.desc) == null && d.findViewById(R.id.update_now) == null) {
                return true;
            }
        }
        return false;
    }

    private static Dispatcher calls() {
        return ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
    }

    /** Waits, without running the main looper, until a request is out (or, with false, none). */
    public static void inFlight(boolean out) {
        for (int i = 0; i < 500 && (calls().runningCallsCount() > 0) != out; i++) {
            LockSupport.parkNanos(10_000_000L);
        }
        assertTrue((calls().runningCallsCount() > 0) == out);
    }

    /** Waits until no request is out, then runs the callbacks that their answers posted. */
    public static void answered() {
        AppTestBase.waitUntil(() -> calls().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer's screen; while its request is out, the main screen closes and the server stops. */
    public static void leaveBeforeFailure(StubServer server, int row, Class<? extends Fragment> screen) {
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        answered();
        synchronized (server.state()) {
            openFromMenu(shown.get(), row, screen);
            inFlight(true);
            shown.pause().stop().destroy();
            server.stop();
        }
        answered();
    }

    public static void tapOk() {
        showing(R.id.desc).findViewById(R.id.pos_btn).performClick();
    }
}
