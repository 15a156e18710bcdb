/*
 * Drives a dashboard screen that lets the user switch between online and offline, shows earnings,
 * delivered and cancelled order counts and rating for a chosen period, and gates that view behind
 * a location-permission check and a registration stage. onCreateView inflates an English or Arabic
 * layout, wires the click handlers, picks the screen state from the stored stage and starts a
 * first fetch. Each DashboadApi response then rewrites the shared fields mstatus, stage,
 * thisWeekRevenues and Constants.histories and re-renders the same panels. DriverStatusApi flips
 * the online state, and NewOrderApi refreshes Constants.order_size, which the go-offline handler
 * checks. A Timer re-polls the dashboard while the fragment is resumed and the stage is one of the
 * non-approved values.
 */
package com.cs.chefdriver.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.cs.chefdriver.Activties.NewOrderActivity;
import com.cs.chefdriver.Activties.OrderHistoryActivity;
import com.cs.chefdriver.Activties.RegistrationDetailsActivity;
import com.cs.chefdriver.Activties.RevenueActivity;
import com.cs.chefdriver.Activties.SplashScreenActivity;
import com.cs.chefdriver.Constants;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.Models.DashboardResponse;
import com.cs.chefdriver.Models.DriverStatusResponse;
import com.cs.chefdriver.Models.OrderListResponse;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.GPSTracker;
import com.cs.chefdriver.Utils.NetworkUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardFragment extends Fragment {
    View rootView;
    /**
     * Compared case-insensitively with "En" throughout; any other value selects the Arabic layout,
     * the Arabic resource strings and the server's Arabic messages.
     */
    String language;
    LinearLayout order_layout1,order_history1,earning_layout1;
    ImageView menu_btn,menu_btn1,right_arrow,left_arrow;
    RelativeLayout online_layout,offline_layout;
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    private static final int LOCATION_REQUEST = 3;
    RelativeLayout not_registered,dashboard_layout;
    /**
     * Sent as "Status" in the driver-status request. The online panel's click sets it to 0 and the
     * offline panel's click sets it to 1, and it must be set before DriverStatusApi runs, because
     * onPreExecute reads it.
     */
    int status_value;
    /**
     * 1 while the online panel is shown and 0 otherwise; it stays 0 until the first dashboard
     * response or status toggle sets it, and only 1 lets the orders tile open NewOrderActivity.
     */
    int mstatus;
    SharedPreferences userPrefs;
    ArrayList<DashboardResponse.History> data = new ArrayList<>();
    /**
     * Replaced by each successful dashboard response and handed to RevenueActivity; before the
     * first response it is the empty list created here.
     */
    ArrayList<DashboardResponse.ThisWeekRevenue> thisWeekRevenues = new ArrayList<>();
    String userId;
    TextView registrationbtn,total_cancel_count,total_order_count,revenue,rating,day,week,month,year,txt_message,mdriver_name,mdriver_name1;
    SharedPreferences.Editor userPrefsEditor;
    GPSTracker gps;
    Double lat;
    Double longi;
    /**
     * Registration stage as a string. "1", "2", "3" and "4" each pick a screen state, and any
     * other value, including the stored default "0", leaves the layouts as inflated.
     */
    String stage;
    /**
     * True between onResume and onPause; timer ticks only fetch while it is true, so a paused
     * screen does not poll.
     */
    boolean sevicecall;
    /**
     * One Timer thread per view: onCreateView starts it and onDestroyView cancels it.
     */
    private Timer timer;
    /**
     * Period code sent as "topData": "d", "w", "m" or "y" from the period tabs; it stays null
     * until set in onCreateView or by a tab click.
     */
    String str_period;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The language defaults to "En" when nothing has been stored, so a fresh install gets the
        // English layout.
        languagePrefs = getActivity().getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
        language = languagePrefs.getString("language", "En");
        // The two layouts must declare the same view ids, since every findViewById below runs
        // against whichever one was inflated.
        if (language.equalsIgnoreCase("En")) {
             rootView = inflater.inflate(R.layout.dashboard_fragment, container, false);

        } else {
            rootView = inflater.inflate(R.layout.dashboard_fragment_arabic, container, false);

        }

        userPrefs = getActivity().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // A missing user id falls back to "0" and is still sent to the server as-is in every
        // request body.
        userId = userPrefs.getString("userId","0");
        userPrefsEditor = userPrefs.edit();
        strFirstName = userPrefs.getString("Firstname", "0");
        strLastName = userPrefs.getString("Lastname", "0");
        // The stored stage is only a starting point for the first render; each dashboard response
        // overwrites both this field and the stored value.
        stage = userPrefs.getString("stage","0");
        menu_btn = (ImageView)rootView.findViewById(R.id.back_btn);
        menu_btn1 = (ImageView)rootView.findViewById(R.id.back_btn1);
        order_layout1 = (LinearLayout)rootView.findViewById(R.id.order_layout1) ;
        order_history1 = (LinearLayout)rootView.findViewById(R.id.history_layout1);
        earning_layout1 = (LinearLayout)rootView.findViewById(R.id.earning_layout1);
        online_layout = (RelativeLayout) rootView.findViewById(R.id.online_layout);
        offline_layout = (RelativeLayout) rootView.findViewById(R.id.offline_layout);
        not_registered = (RelativeLayout) rootView.findViewById(R.id.not_registered);
        dashboard_layout = (RelativeLayout) rootView.findViewById(R.id.dashboard_layout);
        txt_message = (TextView)rootView.findViewById(R.id.message);
         registrationbtn = (TextView) rootView.findViewById(R.id.registrationbtn);
        mdriver_name = (TextView)rootView.findViewById(R.id.driver_name);
        mdriver_name1 = (TextView)rootView.findViewById(R.id.driver_name1);
        day = (TextView)rootView.findViewById(R.id.day);
        week = (TextView)rootView.findViewById(R.id.week);
        month = (TextView)rootView.findViewById(R.id.month);
        year = (TextView)rootView.findViewById(R.id.year);
        revenue = (TextView)rootView.findViewById(R.id.total_revenue);
        total_order_count = (TextView)rootView.findViewById(R.id.total_orders_count);
        total_cancel_count = (TextView)rootView.findViewById(R.id.cancel_orders_count);
        rating = (TextView)rootView.findViewById(R.id.rating);
        right_arrow = (ImageView) rootView.findViewById(R.id.right_arrow);
        left_arrow = (ImageView) rootView.findViewById(R.id.left_arrow);
        // The tracker is later used to start or stop location updates when the online state
        // changes.
        gps = new GPSTracker();
        mdriver_name.setText(strFirstName + " " + strLastName);

        mdriver_name1.setText(strFirstName + " " + strLastName);
        // Day and year share one slot in the period strip and the arrows swap between them.
        // English hides the left arrow at start and Arabic hides the right one, mirroring the
        // reading direction; str_period is only set to "d" when the day tab is visible in the
        // inflated layout.
        if (language.equalsIgnoreCase("En")){
            if (day.getVisibility() == View.VISIBLE) {
                left_arrow.setVisibility(View.INVISIBLE);
                day.setVisibility(View.VISIBLE);
                year.setVisibility(View.GONE);
                str_period ="d";
            }
        }else {

            if (day.getVisibility() == View.VISIBLE) {
                right_arrow.setVisibility(View.INVISIBLE);
                day.setVisibility(View.VISIBLE);
                year.setVisibility(View.GONE);
                str_period ="d";

            }
        }
        // In English this arrow replaces day with year. In Arabic it does the reverse, replacing
        // year with day. Either way it then hides itself and shows the opposite arrow, so only one
        // direction is offered at a time.
        right_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.equalsIgnoreCase("En")){
                    if (day.getVisibility() == View.VISIBLE) {

                        day.setVisibility(View.GONE);
                        year.setVisibility(View.VISIBLE);
                        right_arrow.setVisibility(View.INVISIBLE);
                        left_arrow.setVisibility(View.VISIBLE);
                    }
                }else {

                    if (year.getVisibility() == View.VISIBLE) {

                        day.setVisibility(View.VISIBLE);
                        year.setVisibility(View.GONE);
                        right_arrow.setVisibility(View.INVISIBLE);
                        left_arrow.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // Mirror of the right arrow: English brings day back in place of year, while Arabic
        // replaces day with year, then it hides itself and reveals the right arrow.
        left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.equalsIgnoreCase("En")){
                    if (year.getVisibility() == View.VISIBLE) {

                        year.setVisibility(View.GONE);
                        day.setVisibility(View.VISIBLE);
                        left_arrow.setVisibility(View.INVISIBLE);
                        right_arrow.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (day.getVisibility() == View.VISIBLE) {

                        year.setVisibility(View.VISIBLE);
                        day.setVisibility(View.GONE);
                        left_arrow.setVisibility(View.INVISIBLE);
                        right_arrow.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // Each period tab gives itself the selected background (dashboard_bg) and the other three
        // the unselected one (dashboard_bg1), stores its code in str_period and refetches. The
        // code has to be stored first, because DashboadApi reads it in onPreExecute.
        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                day.setBackground(getResources().getDrawable(R.drawable.dashboard_bg));
                week.setBackground(getResources().getDrawable(R.drawable.dashboard_bg1));
                month.setBackground(getResources().getDrawable(R.drawable.dashboard_bg1));
                year.setBackground(getResources().getDrawable(R.drawable.dashboard_bg1));
                str_period ="d";
                String status = NetworkUtil.getConnectivityStatusString(getActivity());
                // NetworkUtil's status string is compared with the literal "Not connected to
                // Internet"; any other text counts as connected and the request goes out.
                if (!status.equalsIgnoreCase("Not connected to Internet")) {
                    new DashboadApi().execute();
                } else {
                    if (language.equalsIgnoreCase("En")) {
                        Toast.makeText(getActivity(), R.string.str_connection_error,
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
        // Same as the day tab, with the week code "w".
        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                day.setBackground(getResources().getDrawable(R.drawable.dashboard_bg1));
                week.setBackground(getResources().getDrawable(R.drawable.dashboard_bg));
                month.setBackground(getResources().getDrawable(R.drawable.dashboard_bg1));
                year.setBackground(getResources().getDrawable(R.drawable.dashboard_bg1));
                str_period ="w";
                String status = NetworkUtil.getConnectivityStatusString(getActivity());
                if (!status.equalsIgnoreCase("Not connected to Internet")) {
                    new DashboadApi().execute();
                } else {
                    if (language.equalsIgnoreCase("En")) {
                        Toast.makeText(getActivity(), R.string.str_connection_error,
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
        // Same as the day tab, with the month code "m".
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                day.setBackground(getResources().getDrawable(R.drawable.dashboard_bg1));
                week.setBackground(getResources().getDrawable(R.drawable.dashboard_bg1));
                month.setBackground(getResources().getDrawable(R.drawable.dashboard_bg));
                year.setBackground(getResources().getDrawable(R.drawable.dashboard_bg1));
                str_period ="m";
                String status = NetworkUtil.getConnectivityStatusString(getActivity());
                if (!status.equalsIgnoreCase("Not connected to Internet")) {
                    new DashboadApi().execute();
                } else {
                    if (language.equalsIgnoreCase("En")) {
                        Toast.makeText(getActivity(), R.string.str_connection_error,
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
        // Same as the day tab, with the year code "y".
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                day.setBackground(getResources().getDrawable(R.drawable.dashboard_bg1));
                week.setBackground(getResources().getDrawable(R.drawable.dashboard_bg1));
                month.setBackground(getResources().getDrawable(R.drawable.dashboard_bg1));
                year.setBackground(getResources().getDrawable(R.drawable.dashboard_bg));
                str_period ="y";
                String status = NetworkUtil.getConnectivityStatusString(getActivity());
                if (!status.equalsIgnoreCase("Not connected to Internet")) {
                    new DashboadApi().execute();
                } else {
                    if (language.equalsIgnoreCase("En")) {
                        Toast.makeText(getActivity(), R.string.str_connection_error,
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
        // A location-permission flag in Constants outranks the registration stage: the dashboard
        // is hidden and an English-only prompt is shown whatever the language.
        if (Constants.location_perm){
            dashboard_layout.setVisibility(View.GONE);
            not_registered.setVisibility(View.VISIBLE);
            registrationbtn.setVisibility(View.VISIBLE);
            txt_message.setText("You have'nt given location permission. Please give location permission by clicking allow button.");
            registrationbtn.setText("Allow");
            // The Allow button starts MainActivity and finishes the host activity, so the
            // permission flow is driven from there rather than from this fragment.
            registrationbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getActivity(), MainActivity.class);
                    startActivity(mIntent);
                    getActivity().finish();

                }
            });

        }else {
            // Stage "1" shows the incomplete-profile message with a Profile button that opens
            // RegistrationDetailsActivity without finishing the host, so coming back resumes this
            // fragment and triggers a refetch.
            if (stage.equalsIgnoreCase("1")){
                dashboard_layout.setVisibility(View.GONE);
                not_registered.setVisibility(View.VISIBLE);
                registrationbtn.setVisibility(View.VISIBLE);
                if (language.equalsIgnoreCase("En")){
                    txt_message.setText("Your profile is incomplete. Please submit your complete profile by clicking profile button.");
                    registrationbtn.setText("Profile");
                }else {
                    txt_message.setText("ملف التعريف الخاص بك غير مكتمل. يرجى تقديم ملف التعريف الكامل من خلال النقر على زر ملف التعريف.");
                    registrationbtn.setText("الملف الشخصي"); }
                registrationbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(getActivity(), RegistrationDetailsActivity.class);
                        startActivity(mIntent);

                    }
                });

            }else if (stage.equalsIgnoreCase("2")){
                // Stage "2" shows the pending-approval message and hides the button, so the user
                // can only wait while the timer keeps polling.
                dashboard_layout.setVisibility(View.GONE);
                not_registered.setVisibility(View.VISIBLE);
                if (language.equalsIgnoreCase("En")){
                    registrationbtn.setText("Profile");
                    txt_message.setText("Your profile is submitted and pending for approval at administrator.");
                }else {
                    registrationbtn.setText("الملف الشخصي");
                    txt_message.setText("تم إرسال ملف التعريف الخاص بك وهو معلق للموافقة عليه من المسؤول.");
                }
                registrationbtn.setVisibility(View.GONE);
            }else if (stage.equalsIgnoreCase("3")){
                // Only stage "3" reveals the dashboard itself and hides the registration panel.
                dashboard_layout.setVisibility(View.VISIBLE);
                not_registered.setVisibility(View.GONE);
                registrationbtn.setVisibility(View.GONE);
            }else if (stage.equalsIgnoreCase("4")){
                // Stage "4" shows the rejection message with Constants.reject_reason and a Profile
                // button for resubmitting.
                dashboard_layout.setVisibility(View.GONE);
                not_registered.setVisibility(View.VISIBLE);
                if (language.equalsIgnoreCase("En")){
                    registrationbtn.setText("Profile");
                    txt_message.setText("Your profile has been rejected with reason \"" + Constants.reject_reason + "\", Please resubmit your details using profile button.");
                }else {
                    registrationbtn.setText("الملف الشخصي");
                    // The Arabic message is built with the reason between two Arabic fragments, so
                    // the reason sits inside the right-to-left sentence.
                    txt_message.setText("\",يرجى إعادة تقديم التفاصيل الخاصة بك باستخدام زر الملف الشخصي." + Constants.reject_reason + "تم رفض ملفك الشخصي لسبب من الأسباب \""); }
                registrationbtn.setVisibility(View.VISIBLE);
                registrationbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(getActivity(), RegistrationDetailsActivity.class);
                        startActivity(mIntent);

                    }
                });
            }
        }

        // First fetch for this view; a missing connection only shows a toast and leaves the panels
        // as inflated until a later fetch.
        String status = NetworkUtil.getConnectivityStatusString(getActivity());
        if (!status.equalsIgnoreCase("Not connected to Internet")) {
            new DashboadApi().execute();
        } else {
            if (language.equalsIgnoreCase("En")){
                Toast.makeText(getActivity(), R.string.str_connection_error,
                        Toast.LENGTH_SHORT).show();

            }else {
                Toast.makeText(getActivity(), R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT).show();

            }
        }

        // The online panel is visible while online, so tapping it asks to go offline, which is
        // refused while Constants.order_size, refreshed by NewOrderApi, reports active orders.
        online_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.order_size>0){
                    Constants.showOneButtonAlertDialog("Please complete your orders first",getActivity().getResources().getString(R.string.app_name),
                            getActivity().getResources().getString(R.string.ok),getActivity());
                }else {
                    // 0 is the value this handler sends; a successful reply hides the online panel
                    // and stops location updates.
                    status_value = 0;

                    String status = NetworkUtil.getConnectivityStatusString(getActivity());
                    if (!status.equalsIgnoreCase("Not connected to Internet")) {
                        new DriverStatusApi().execute();
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.str_connection_error,
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }
        });
        // The offline panel is visible while offline; tapping it sends 1 and is not blocked by any
        // order check.
        offline_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status_value = 1;

                String status = NetworkUtil.getConnectivityStatusString(getActivity());
                if (!status.equalsIgnoreCase("Not connected to Internet")) {
                    new DriverStatusApi().execute();
                } else {
                    if (language.equalsIgnoreCase("En")) {
                        Toast.makeText(getActivity(), R.string.str_connection_error,
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
        // Both menu buttons cast the host to MainActivity, so the fragment can only be hosted by
        // MainActivity; any other host would throw ClassCastException here.
        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).menuClick();
            }
        });
        menu_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).menuClick();
            }
        });
        // Entry to new orders depends on mstatus rather than on the enabled state of the tile;
        // offline users get a one-button alert in their language.
        order_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mstatus == 1) {
                    Intent alerts = new Intent(getActivity(), NewOrderActivity.class);
                    startActivity(alerts);
                } else {
                    if (language.equalsIgnoreCase("En")) {
                        Constants.showOneButtonAlertDialog("Your must be online", getResources().getString(R.string.app_name),
                                getResources().getString(R.string.ok), getActivity());
                    } else {
                        Constants.showOneButtonAlertDialog("يجب أن تكون على الانترنت", getResources().getString(R.string.app_name_ar),
                                getResources().getString(R.string.ok_ar), getActivity());
                    }
                }
            }
        });
        order_history1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        Intent alerts = new Intent(getActivity(), OrderHistoryActivity.class);
                        startActivity(alerts);

            }
        });
        // The earnings tile hands over the weekly revenue list from the last successful dashboard
        // response, or the empty initial list if none has arrived yet.
        earning_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        Intent in =new Intent(getActivity(), RevenueActivity.class);
                        // The ArrayList goes in through the Serializable overload of putExtra, so
                        // its elements must be serializable for the intent to be delivered.
                        in.putExtra("Revenue", thisWeekRevenues);
                        startActivity(in);

            }
        });
        // refreshes the dashboard every minute while the registration is not yet approved
        timer = new Timer();
        // The first tick fires 2000 ms after creation and then every 60000 ms, on the Timer's own
        // thread, which is why MyTimerTask hops to the UI thread.
        timer.schedule(new MyTimerTask(), 2000, 60000);
        return  rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further ticks for this view; the next onCreateView builds a fresh
        // Timer.
        timer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes pending timer ticks do nothing until onResume sets it again.
        sevicecall = false;
    }

    /**
     * Replaces the shared tracker, then copies the current coordinates into lat and longi when the
     * tracker can read a location; otherwise it asks the tracker to show its settings prompt and
     * leaves the coordinates unchanged.
     */
    public void getGPSCoordinates() {
        gps = new GPSTracker();
        JSONObject j = new JSONObject();

        /* gpsTracker is class that is used to get current
         * location of user.*/
        if (gps != null) {

            // check if GPS enabled
            if (gps.canGetLocation()) {

                lat = gps.getLatitude();                // latitude of current location
                longi = gps.getLongitude();            // longitude of current location
                Log.i("parent TAG", "" + j.toString());
                Log.i("Location TAG", "outside" + lat + " " + longi);

            } else {

                // With no location available, lat and longi keep whatever values they held before,
                // which is null if no earlier read succeeded.
                gps.showSettingsAlert();
            }
        }
    }

    /**
     * Holds the single fine-location permission string.
     */
    private static final String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION };

    /**
     * Checks fine location only; coarse location has its own helper below.
     */
    private boolean canAccessLocation() {
        return (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }
    private boolean canAccessCoarseLocation() {
        return (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    /**
     * Returns true only when ActivityCompat reports PERMISSION_GRANTED for the host activity.
     */
    private boolean hasPermission(String perm) {
        return (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(getActivity(), perm));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Rather than reading grantResults, the handler re-queries the fine-location permission,
        // so the toast reflects the current grant state whatever the dialog returned.
        if (requestCode == LOCATION_REQUEST) {
            if (!canAccessLocation()) {
                Toast.makeText(getActivity(), "Location permission denied", Toast.LENGTH_LONG).show();

            }

        }

    }
    private static final int INITIAL_REQUEST = 1337;

    String strFirstName,strLastName;

    /**
     * Builds the driver-status body, for example {"Id":"42","Status":1} when userId is "42" and
     * the offline panel was tapped; a JSONException is only logged and the partly filled object is
     * still returned.
     */
    private String prepareDriverStatusJson() {
        JSONObject j = new JSONObject();

        try {

            j.put("Id", userId);
            j.put("Status", status_value);

        } catch (JSONException error) {
            error.printStackTrace();
        }

        return j.toString();
    }
    SharedPreferences languagePrefs;
    /**
     * Sends the online/offline request. The AsyncTask's background step only enqueues a Retrofit
     * call, so the real work finishes later in the callbacks, and the shared loading dialog from
     * Constants is opened before and closed on every callback path.
     */
    private class DriverStatusApi extends AsyncTask<String, String, String> {
        String inputStr;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The body is built on the UI thread before the background step, so a status_value
            // change after execute() does not affect this request.
            inputStr = prepareDriverStatusJson();

            Constants.showLoadingDialog(getActivity());

        }

        @Override
        protected String doInBackground(String... params) {

            // The connectivity string is captured when the request starts and later decides which
            // failure toast to show.
            String status = NetworkUtil.getConnectivityStatusString(getActivity());


            APIInterface apiService = ApiClient.getClient().create(APIInterface.class);
            // okhttp3 RequestBody.create with a JSON media type wraps the prepared string as the
            // POST body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), inputStr);
            Call<DriverStatusResponse> call = apiService.getdriveStatus(body);
            call.enqueue(new Callback<DriverStatusResponse>() {
                @Override
                public void onResponse(Call<DriverStatusResponse> call, Response<DriverStatusResponse> response) {
                    // The screen was left before the answer: there is nothing to show it on.
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }
                    // A non-2xx reply skips parsing and shows the cannot-reach-server toast.
                    if (response.isSuccessful()) {
                        DriverStatusResponse statusResponse = response.body();
                        boolean is_success = false;

                        try {
                            // A null body or null status throws here and is caught below, where it
                            // becomes the cannot-reach-server toast instead of a crash.
                            is_success = statusResponse.getStatus();

                            if (is_success) {


                                // A successful reply flips whichever panel is visible rather than
                                // reading a state from the server. Going offline stops location
                                // updates; going online starts them only when Constants.BDfetching
                                // is set and Constants.location_update is not.
                                if (online_layout.getVisibility() == View.VISIBLE) {
                                    gps.removeLocationUpdates(getActivity());
                                    online_layout.setVisibility(View.GONE);
                                    offline_layout.setVisibility(View.VISIBLE);
                                } else {
                                    if (Constants.BDfetching){
                                        if(!Constants.location_update){

                                            gps.ActivatingLocationUpdated(getActivity());
                                        }
                                    }
                                    online_layout.setVisibility(View.VISIBLE);
                                    offline_layout.setVisibility(View.GONE);
                                }
                                // mstatus is derived from the panel just shown, so it always
                                // matches what the user sees after the flip.
                                if (online_layout.getVisibility() == View.VISIBLE ) {
                                    mstatus =1;
                                }else {
                                    mstatus =0;                                }
                                // Both branches leave the orders tile enabled; the online check
                                // for opening new orders is done through mstatus in its click
                                // handler.
                                if ( mstatus ==1) {
                                    order_layout1.setEnabled(true);
                                } else {
                                    order_layout1.setEnabled(true);
                                }
                                // The server's message is shown in the user's language for both
                                // success and refusal.
                                if (language.equalsIgnoreCase("En")) {
                                    Toast.makeText(getActivity(), statusResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getActivity(), statusResponse.getMessageAr(), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                if (language.equalsIgnoreCase("En")) {
                                    Toast.makeText(getActivity(), statusResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getActivity(), statusResponse.getMessageAr(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or UI exception is reported like an unreachable server.
                            e.printStackTrace();
                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(getActivity(), R.string.cannot_reach_server,
                                        Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getActivity(), R.string.cannot_reach_server_ar,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // A non-2xx HTTP reply gets the same toast as an exception.
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached after every branch above, so the loading dialog closes whenever a
                    // response arrives for a live screen.
                    Constants.closeLoadingDialog();

                }

                @Override
                public void onFailure(Call<DriverStatusResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }
                    // When the request began with no connection, the failure is shown as a
                    // connection error; otherwise it is treated as an unreachable server.
                    if(status.equalsIgnoreCase("Not connected to Internet"))
                    {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.str_connection_error,
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    Constants.closeLoadingDialog();

                }
            });
            // The null return is never used; results and errors are handled only in the Retrofit
            // callbacks above.
            return null;
        }
    }

    /**
     * Shortens a count to one decimal with a thousands-based suffix. Examples: 1500 gives log10 of
     * about 3.18, so value is 3 and base is 1, and 1500/1000 formats to "1.5K"; 2000 gives "2.0K";
     * 999 gives value 2, which falls to the plain "999". Decimals are truncated first, so 250.75
     * becomes 250 and then "250".
     */
    public String prettyCount(Number number) {
        char[] suffix = {' ', 'K', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // log10 of 0 is negative infinity, and casting that to int gives Integer.MIN_VALUE, so a
        // zero total takes the plain branch and prints "0". A negative number gives NaN, which
        // casts to 0 and also prints plainly.
        int value = (int) Math.floor(Math.log10(numValue));
        // Each group of three digits moves one suffix along: values 3 to 5 use 'K' and 6 to 8 use
        // 'M'. The blank at index 0 is never used, because the branch needs value of at least 3.
        int base = value / 3;
        // The bound on base keeps the suffix index in range. A long tops out near 9.2e18, which is
        // value 18 and base 6 ('E'), so the plain branch only applies below 1000.
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            // Below 1000 no grouping separator appears, so the result is simply the digits.
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Fetches the dashboard for str_period and re-renders status, earnings, history and
     * stage. Each run shows its own blocking progress dialog.
     */
    private class DashboadApi extends AsyncTask<String, String, String> {
        /**
         * JSON body captured in onPreExecute, so later changes to str_period do not affect a
         * request already started.
         */
        String inputStr;
        /**
         * Each task keeps its own dialog reference, so overlapping fetches each dismiss only the
         * dialog they opened.
         */
        androidx.appcompat.app.AlertDialog loaderDialog = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Reads str_period and userId at this moment; a period tab click sets str_period
            // before calling execute().
            inputStr = prepareDashboadJson();
            // custom dialog
            androidx.appcompat.app.AlertDialog.Builder builder =
                    new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            builder.setView(getActivity().getLayoutInflater()
                    .inflate(R.layout.progress_bar_alert, null));
            // Non-cancelable, so the dialog stays up until a callback dismisses it.
            builder.setCancelable(false);
            loaderDialog = builder.create();
            loaderDialog.show();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

            Window window = loaderDialog.getWindow();
            // The transparent window background lets the progress layout's own shape show without
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.copyFrom(window.getAttributes());
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;

            // The dialog is sized to 45% of the display width, for example 486 px on a 1080 px
            // wide display, with height following its content.
            lp.width = (int) (screenWidth*0.45);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

        }


        @Override
        protected String doInBackground(String... params) {

            // Captured at start only to choose the failure toast later.
            String status = NetworkUtil.getConnectivityStatusString(getActivity());


            APIInterface apiService = ApiClient.getClient().create(APIInterface.class);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), inputStr);
            Call<DashboardResponse> call = apiService.getdashboard(body);
            call.enqueue(new Callback<DashboardResponse>() {
                @Override
                public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                    // The screen was left before the answer; its loader went with the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        DashboardResponse dashboardResponse = response.body();
                        boolean is_success = false;

                        try {
                            // A null body or data object throws inside this try and is reported as
                            // an unreachable server by the catch below.
                            is_success = dashboardResponse.getStatus();

                            if (is_success) {
                                dashboardResponse.getMessage();
                               // The server's online flag overrides any local state, so panels and
                               // mstatus resync to the server on each fetch.
                               if ( dashboardResponse.getData().getOnlineStatus()){
                                   mstatus = 1;
                               }else {
                                   mstatus =0;
                               }


                                List<DashboardResponse.EarningDetails> mearningDetail = dashboardResponse.getData().getEarningDetails();
                                // An empty earnings list leaves the revenue, rating and count
                                // texts showing their previous values; only the first entry is
                                // ever read.
                                if (mearningDetail.size() != 0) {
                                     Double totalEarnings = mearningDetail.get(0).getTotalEarnings();
                                     // Strips the trailing ".0" so whole-thousand totals read
                                     // cleanly: 2000 becomes "2.0K" and then "2K", while 1500
                                     // stays "1.5K".
                                     if (prettyCount(totalEarnings).contains(".0")){
                                        revenue.setText("" + prettyCount(totalEarnings).replace(".0",""));
                                     }else {
                                         revenue.setText("" + prettyCount(totalEarnings));
                                     }

                                     rating.setText("" + mearningDetail.get(0).getRatings());
                                    total_order_count.setText("" + mearningDetail.get(0).getTotalDeliveredOrders());
                                    total_cancel_count.setText("" + mearningDetail.get(0).getCancelOrders());
                                }
                                // Panels follow mstatus, so a server-reported offline state shows
                                // the offline panel even if the user had last toggled online.
                                if (mstatus == 1)
                                {
                                    online_layout.setVisibility(View.VISIBLE);
                                    offline_layout.setVisibility(View.GONE);
                                }else
                                {
                                    online_layout.setVisibility(View.GONE);
                                    offline_layout.setVisibility(View.VISIBLE);
                                }
                                // The tile is enabled in either state; whether it opens new orders
                                // is decided by mstatus.
                                if ( mstatus ==1) {
                                   order_layout1.setEnabled(true);
                                } else {
                                    order_layout1.setEnabled(true);
                                }

                                // Clearing the old list before replacing the reference also
                                // empties it for any code still holding that previous list object.
                                Constants.histories.clear();
                                Constants.histories =dashboardResponse.getData().getHistory();
                                // Later taps on the earnings tile send this list, until the next
                                // successful response replaces it.
                                thisWeekRevenues = dashboardResponse.getData().getThisWeekRevenue();
                                // The new stage feeds both the next timer tick and, through the
                                // committed preference, the next onCreateView, so polling stops
                                // once the server reports "3".
                                stage = dashboardResponse.getData().getStage();
                                userPrefsEditor.putString("stage", String.valueOf(dashboardResponse.getData().getStage()));
                                userPrefsEditor.commit();
                                // Repeats the onCreateView screen-state choice using the server's
                                // stage, with the permission prompt still taking priority.
                                if (Constants.location_perm){
                                    dashboard_layout.setVisibility(View.GONE);
                                    not_registered.setVisibility(View.VISIBLE);
                                    registrationbtn.setVisibility(View.VISIBLE);
                                    txt_message.setText("You have'nt given location permission. Please give location permission by clicking allow button.");
                                    registrationbtn.setText("Allow");
                                    registrationbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent mIntent = new Intent(getActivity(), MainActivity.class);
                                            startActivity(mIntent);
                                            getActivity().finish();

                                        }
                                    });

                                }else {
                                    // The stage checks call getStage() directly, so a null stage
                                    // would throw into the catch and show the unreachable-server
                                    // toast.
                                    if (dashboardResponse.getData().getStage().equalsIgnoreCase("1")){
                                        dashboard_layout.setVisibility(View.GONE);
                                        not_registered.setVisibility(View.VISIBLE);
                                        registrationbtn.setVisibility(View.VISIBLE);
                                        if (language.equalsIgnoreCase("En")){
                                            registrationbtn.setText("Profile");
                                            txt_message.setText("Your profile is incomplete. Please submit your complete profile by clicking profile button.");
                                        }else {
                                            registrationbtn.setText("الملف الشخصي");
                                            txt_message.setText("ملف التعريف الخاص بك غير مكتمل. يرجى تقديم ملف التعريف الكامل من خلال النقر على زر ملف التعريف.");
                                        }
                                        registrationbtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent mIntent = new Intent(getActivity(), RegistrationDetailsActivity.class);
                                                startActivity(mIntent);

                                            }
                                        });

                                    }else if (dashboardResponse.getData().getStage().equalsIgnoreCase("2")){
                                        dashboard_layout.setVisibility(View.GONE);
                                        not_registered.setVisibility(View.VISIBLE);
                                        if (language.equalsIgnoreCase("En")){
                                            registrationbtn.setText("Profile");
                                            txt_message.setText("Your profile is submitted and pending for approval at administrator.");
                                        }else {
                                            registrationbtn.setText("الملف الشخصي");
                                            txt_message.setText("تم إرسال ملف التعريف الخاص بك وهو معلق للموافقة عليه من المسؤول.");
                                        }
                                        registrationbtn.setVisibility(View.GONE);
                                    }else if (dashboardResponse.getData().getStage().equalsIgnoreCase("3")){
                                        // Approval reveals the dashboard; from now on the timer no
                                        // longer refetches, because it only acts for stages "1",
                                        // "2" and "4".
                                        dashboard_layout.setVisibility(View.VISIBLE);
                                        not_registered.setVisibility(View.GONE);
                                        registrationbtn.setVisibility(View.GONE);
                                    }else if (dashboardResponse.getData().getStage().equalsIgnoreCase("4")){
                                        // Unlike onCreateView, the rejection text here uses the
                                        // reason from this response, upper-cased, rather than
                                        // Constants.reject_reason.
                                        dashboard_layout.setVisibility(View.GONE);
                                        not_registered.setVisibility(View.VISIBLE);
                                        if (language.equalsIgnoreCase("En")){
                                            registrationbtn.setText("Profile");
                                            // A missing reason shows as an empty one.
                                            txt_message.setText("Your profile has been rejected with reason \" " + Objects.toString(dashboardResponse.getData().getRejectReason(), "").toUpperCase() + "\", Please resubmit your details using profile button.");
                                        }else {
                                            registrationbtn.setText("الملف الشخصي");
                                            txt_message.setText("\", يرجى إعادة تقديم التفاصيل الخاصة بك باستخدام زر الملف الشخصي." + Objects.toString(dashboardResponse.getData().getRejectReason(), "").toUpperCase() + "تم رفض ملفك الشخصي لسبب من الأسباب \" "); }
                                            // The Profile button is shown again because stage "2"
                                            // may have hidden it earlier in this view.
                                            registrationbtn.setVisibility(View.VISIBLE);
                                        registrationbtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent mIntent = new Intent(getActivity(), RegistrationDetailsActivity.class);
                                                startActivity(mIntent);

                                            }
                                        });
                                    }

                                }

                            } else {
                                // A false status shows the server's own message and leaves every
                                // panel unchanged.
                                if (language.equalsIgnoreCase("En")) {
                                    Toast.makeText(getActivity(), dashboardResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getActivity(), dashboardResponse.getMessageAr(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions from missing fields land here, so a malformed success
                            // reply shows as a server problem.
                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.cannot_reach_server),
                                        Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getActivity(), R.string.cannot_reach_server_ar,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The dialog is dismissed on every response path that reaches a shown screen,
                    // whether success, failure status or exception.
                    if (loaderDialog != null)
                        loaderDialog.dismiss();

                }

                @Override
                public void onFailure(Call<DashboardResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    // The status captured at the start decides the message: a connection error if
                    // it began offline, otherwise an unreachable server.
                    if(status.equalsIgnoreCase("Not connected to Internet"))
                    {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.str_connection_error,
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.cannot_reach_server),
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Failure paths dismiss their own dialog the same way as successful responses
                    // do.
                    if (loaderDialog != null)
                        loaderDialog.dismiss();

                }
            });
            return null;
        }
    }
    /**
     * Builds the dashboard body, for example
     * {"UserId":"42","DeviceToken":"<token>","topData":"w"}. JSONObject.put with a null value
     * removes the key, so a null str_period or regId leaves that field out rather than sending
     * null.
     */
    private String prepareDashboadJson() {
        JSONObject j = new JSONObject();

        try {

            j.put("UserId", userId);
            // The device token comes from a static field of SplashScreenActivity, so it is only as
            // current as whatever set that field.
            j.put("DeviceToken", SplashScreenActivity.regId);
            j.put("topData", str_period);

        } catch (JSONException error) {
            error.printStackTrace();
        }

        return j.toString();
    }

    int order_size;
    /**
     * Builds a body holding only the user id, for example {"UserId":"42"}, for the order-list
     * request.
     */
    private String prepareNewOrderJson() {
        JSONObject j = new JSONObject();

        try {

            j.put("UserId", userId);

        } catch (JSONException error) {
            error.printStackTrace();
        }
        // The log tag text names the driver-status builder although this method builds the
        // order-list body.
        Log.i("TAG", "prepareDriverStatusJson: "+j.toString());

        return j.toString();
    }

    /**
     * Fetches the order list only to update Constants.order_size, which the go-offline handler
     * checks; it shows no dialog and changes no views.
     */
    private class NewOrderApi extends AsyncTask<String, String, String> {
        String inputStr;
        AlertDialog loaderDialog=null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            inputStr = prepareNewOrderJson();

        }

        @Override
        protected String doInBackground(String... params) {

            // The connectivity string is computed and discarded here; this task shows no failure
            // message.
            NetworkUtil.getConnectivityStatusString(getActivity());


            APIInterface apiService = ApiClient.getClient().create(APIInterface.class);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), inputStr);
            Call<OrderListResponse> call = apiService.getorderList(body);
            call.enqueue(new Callback<OrderListResponse>() {
                @Override
                public void onResponse(Call<OrderListResponse> call, Response<OrderListResponse> response) {
                    // A non-2xx reply, a false status or an exception leaves Constants.order_size
                    // at its previous value.
                    if (response.isSuccessful()) {
                        OrderListResponse orderListResponse = response.body();

                        try {

                            // The count is the size of the data list, so any order the server
                            // returns, in whatever state, blocks going offline.
                            if(orderListResponse.getStatus()) {
                                // number of active orders, checked before going offline
                                Constants.order_size = orderListResponse.getData().size();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Failures are silent and keep the last known order count.
                @Override
                public void onFailure(Call<OrderListResponse> call, Throwable t) {
                }
            });
            return null;
        }
    }

    /**
     * One timer tick: when the fragment is attached, resumed and in stage "1", "2" or "4", it
     * refetches the dashboard on the UI thread, or shows a connection toast when offline.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // After detach getActivity() is null and the tick is skipped, which covers ticks that
            // race with onDestroyView cancelling the Timer.
            if(getActivity()!=null) {
                // DashboadApi and the toasts must run on the UI thread, because the AsyncTask's
                // onPreExecute builds and shows a dialog.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (sevicecall) {
                            // Stages "1", "2" and "4" are polled so approval or rejection shows
                            // without user action; stage "3" and unknown stages are never polled.
                            if (stage.equalsIgnoreCase("1")){
                                String status = NetworkUtil.getConnectivityStatusString(getActivity());
                                if (!status.equalsIgnoreCase("Not connected to Internet")) {
                                    new DashboadApi().execute();
                                } else {
                                    if (language.equalsIgnoreCase("En")) {
                                        Toast.makeText(getActivity(), R.string.str_connection_error,
                                                Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(getActivity(), R.string.str_connection_error_ar,
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }else if (stage.equalsIgnoreCase("2")){
                                String status = NetworkUtil.getConnectivityStatusString(getActivity());
                                if (!status.equalsIgnoreCase("Not connected to Internet")) {
                                    new DashboadApi().execute();
                                } else {
                                    if (language.equalsIgnoreCase("En")) {
                                        Toast.makeText(getActivity(), R.string.str_connection_error,
                                                Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(getActivity(), R.string.str_connection_error_ar,
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }else if (stage.equalsIgnoreCase("4")){
                                String status = NetworkUtil.getConnectivityStatusString(getActivity());
                                if (!status.equalsIgnoreCase("Not connected to Internet")) {
                                    new DashboadApi().execute();
                                } else {
                                    if (language.equalsIgnoreCase("En")) {
                                        Toast.makeText(getActivity(), R.string.str_connection_error,
                                                Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(getActivity(), R.string.str_connection_error_ar,
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    }
                });
            }

        }
    }
    /**
     * Re-enables polling and refreshes both the dashboard and the order count on every resume,
     * including the first one. On first display this follows the fetch in onCreateView, so two
     * dashboard requests, each with its own loader, can be in flight together.
     */
    @Override
    public  void onResume(){
        super.onResume();
        // Setting the flag before fetching lets timer ticks act from now until onPause.
        sevicecall = true;
                String status = NetworkUtil.getConnectivityStatusString(getActivity());
        if (!status.equalsIgnoreCase("Not connected to Internet")) {
                    new DashboadApi().execute();
                    // Refreshing the order count here means coming back from the order screens
                    // updates the go-offline check.
                    new NewOrderApi().execute();
        } else {
            if (language.equalsIgnoreCase("En")) {
                Toast.makeText(getActivity(), R.string.str_connection_error,
                        Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getActivity(), R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT).show();

            }
        }

    }

}
