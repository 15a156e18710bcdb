package com.cs.chefdriver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.chefdriver.Models.DashboardResponse;
import com.cs.chefdriver.Rest.ApiClient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * App-wide values, shared state and the small dialogs every screen uses.
 */
public class Constants {

    /**
     * Shown in front of the 9 local digits. Screens strip exactly this text, trailing space
     * included, to get the number back.
     */
    public static final String Country_Code = "+966 ";

    /**
     * Driver documents and profile pictures, fetched by the name the server stores.
     */
    public static final String IMAGE_URL = ApiClient.BASE_URL + "images/";
    /**
     * Menu item pictures, fetched by the item's image name.
     */
    public static final String ITEM_IMAGE_URL = ApiClient.BASE_URL + "itemimages/";

    /**
     * Background location fetching is on for this app. Together with location_update it decides
     * whether a screen starts GPSTracker's updates.
     */
    public static boolean BDfetching = true;
    /**
     * True while GPSTracker's location updates are running. GPSTracker sets and clears it.
     */
    public static boolean location_update = false;
    /**
     * Inverted: true means the location permission was refused.
     */
    public static boolean location_perm = false;
    /**
     * Orders offered to or held by the driver, as last counted from the order list.
     */
    public static int order_size = 0;
    public static String reject_reason;
    public static ArrayList<DashboardResponse.History> histories = new ArrayList<>();

    /**
     * Two decimals, always with a '.' separator, for example 12.5 gives "12.50".
     */
    public static final DecimalFormat priceFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    /**
     * The one loading dialog that showLoadingDialog and closeLoadingDialog share.
     */
    private static AlertDialog loaderDialog;

    public static String getDeviceType(Context context) {
        return "Android";
    }

    /**
     * Shows the shared loader: not cancelable, 45% of the screen width. While one is showing, a
     * second call does nothing, so one closeLoadingDialog always clears the screen.
     */
    public static void showLoadingDialog(Activity activity) {
        if (loaderDialog != null && loaderDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View promptsView = activity.getLayoutInflater().inflate(R.layout.progress_bar_alert, null);
        builder.setView(promptsView);
        builder.setCancelable(false);
        loaderDialog = builder.create();
        loaderDialog.show();
        fitWindow(loaderDialog, 0.45, activity);
    }

    /**
     * A transparent window background, the given share of the screen's width, and the content's
     * height.
     */
    private static void fitWindow(AlertDialog dialog, double share, Activity activity) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window mWindow = dialog.getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.copyFrom(mWindow.getAttributes());

        Display mDisplay = activity.getWindowManager().getDefaultDisplay();
        Point mSize = new Point();
        mDisplay.getSize(mSize);
        double width = mSize.x;
        lp.width = (int) (share * width);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
    }

    /**
     * Closes the shared loader if one is up. Calling it again, or with none shown, does nothing.
     */
    public static void closeLoadingDialog() {
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
        loaderDialog = null;
    }

    /**
     * The alert_dialog layout (alert_dialog_arabic in Arabic) with its one button: the negative
     * button and its divider are hidden, and the button only dismisses. Not cancelable, 85% of the
     * screen width.
     */
    public static void showOneButtonAlertDialog(String message, String title, String button, Activity activity) {
        String language = activity.getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE).getString("language", "En");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View promptsView = activity.getLayoutInflater().inflate(language.equalsIgnoreCase("En") ? R.layout.alert_dialog : R.layout.alert_dialog_arabic, null);
        builder.setView(promptsView);
        builder.setCancelable(false);
        TextView title_view = (TextView) promptsView.findViewById(R.id.title);
        TextView desc = (TextView) promptsView.findViewById(R.id.desc);
        TextView pos = (TextView) promptsView.findViewById(R.id.pos_btn);
        TextView ngt = (TextView) promptsView.findViewById(R.id.ngt_btn);
        View vert_line = promptsView.findViewById(R.id.vert_line);
        ngt.setVisibility(View.GONE);
        vert_line.setVisibility(View.GONE);

        title_view.setText(title);
        desc.setText(message);
        pos.setText(button);

        final AlertDialog dialog = builder.create();
        dialog.show();
        pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        fitWindow(dialog, 0.85, activity);
    }

    /**
     * Moves the focus to the field and raises the soft keyboard for it. The field may sit in a
     * dialog's window, so the keyboard is asked for through the view, not the activity's window.
     */
    public static void requestEditTextFocus(EditText editText, Activity activity) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
