package com.cs.chefdriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the main-screen tests (MainActivityTest, DashBoardFragmentTest). */
public final class MainScreen {

    private MainScreen() {
    }

    public static void tapRow(MainActivity main, int row) {
        ListView list = main.findViewById(R.id.drawer_list);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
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

    public static void tapOk() {
        showing(R.id.desc).findViewById(R.id.pos_btn).performClick();
    }
}
