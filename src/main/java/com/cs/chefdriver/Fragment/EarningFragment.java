/*
 * Shows a driver's earnings totals for a chosen date range and fetches them from the server. When
 * the view is created, the fragment picks an English or Arabic layout, sets both range ends to
 * today and requests the totals at once if the device is online. Two date pickers change the
 * range: the start picker resets both ends to the picked day, and the end picker only allows days
 * from the start date up to now. The View button runs the request again, and MyEarningApi sends
 * the user id and the two yyyy-MM-dd dates as JSON, then fills the total fields from the first
 * result.
 */
package com.cs.chefdriver.Fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cs.chefdriver.Constants;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.Models.MyEarningResponse;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.NetworkUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarningFragment extends Fragment {

    View rootView;
    TextView total_delivered, total_cancelled, total_earning, total_delivery_charges, total_chef_share, view;
    ImageView menu_btn;
    RelativeLayout fromdatelayout, todatelayout;
    TextView fromdate, todate;
    /**
     * Hold the range as yyyy-MM-dd strings, the form sent to the server, while the fromdate and
     * todate labels show the same days as "dd MMM yyyy".
     */
    String checkfromdate, chetodate;
    Button submit;
    /**
     * Set by both pickers to whether the picked day equals the current day.
     */
    Boolean isToday = false;


    String language;
    SharedPreferences userPrefs, languagePrefs;

    String userId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        languagePrefs = getActivity().getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
        // "En" is the default; any other stored value selects the Arabic layout and the _ar
        // strings throughout this fragment.
        language = languagePrefs.getString("language", "En");

        if (language.equalsIgnoreCase("En")) {
            rootView = inflater.inflate(R.layout.activity_earning, container, false);
        }
        else {
            rootView = inflater.inflate(R.layout.activity_earning_arabic, container, false);
        }

        userPrefs = getActivity().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // When no user is stored, "0" is sent as the UserId.
        userId = userPrefs.getString("userId", "0");

        menu_btn = (ImageView) rootView.findViewById(R.id.back_btn);

        view = (TextView) rootView.findViewById(R.id.view);

        fromdate = (TextView) rootView.findViewById(R.id.fromdate);
        todate = (TextView) rootView.findViewById(R.id.todate);

        total_delivered = (TextView) rootView.findViewById(R.id.total_delivered);
        total_cancelled = (TextView) rootView.findViewById(R.id.total_cancelled);
        total_earning = (TextView) rootView.findViewById(R.id.total_earning);
        total_delivery_charges = (TextView) rootView.findViewById(R.id.total_delivery_charges);
        total_chef_share = (TextView) rootView.findViewById(R.id.total_chef_share);

        fromdatelayout = (RelativeLayout) rootView.findViewById(R.id.form_layout);
        todatelayout = (RelativeLayout) rootView.findViewById(R.id.to_layout);

        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).menuClick();
            }
        });

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        SimpleDateFormat checkdateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Both range ends start at the current day, so the first request covers just today.
        Calendar calendar = Calendar.getInstance();

        String date = dateFormat.format(calendar.getTime());

        fromdate.setText(date);
        todate.setText(date);
        checkfromdate = checkdateFormat.format(calendar.getTime());
        chetodate = checkdateFormat.format(calendar.getTime());

        String status = NetworkUtil.getConnectivityStatusString(getActivity());

        // The request runs only when the status string differs from "Not connected to Internet";
        // otherwise just a toast is shown.
        if (!status.equalsIgnoreCase("Not connected to Internet")) {
            new MyEarningApi().execute();
        }
        else {
            if (language.equalsIgnoreCase("En"))
                Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
        }

        // Picks the start date. Picking a start also moves the end to the same day, so the range
        // can never end before it begins.
        fromdatelayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            public void onClick(View p1) {

                final DatePickerDialog datePicker;
                // mYear, mMonth and mDay are set to today before the dialog opens, so the dialog
                // starts on today and onDateSet below compares the picked day with today.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                datePicker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int month, int day) {

                                SimpleDateFormat readFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat checkFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                SimpleDateFormat week = new SimpleDateFormat("EEEE yyyy", Locale.US);
                                SimpleDateFormat showFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                                // This comparison uses the values from just before they are
                                // overwritten below, which are today's date.
                                if (year == mYear && month == mMonth && day == mDay) {
                                    isToday = true;
                                } else {
                                    isToday = false;
                                }

                                mYear = year;
                                mDay = day;
                                mMonth = month;

                                Date pickedDate = null;

                                try {
                                    // DatePicker months are zero-based, hence the +1: month 2 and
                                    // day 5 build the string "5-3-" followed by the year, which
                                    // readFormat reads as the fifth of March.
                                    pickedDate = readFormat.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                String date = "";

                                date = showFormat.format(pickedDate);

                                String getweakname = week.format(pickedDate);
                                // Both labels and both request dates are set to the picked day,
                                // which gives a one-day range.
                                fromdate.setText(date);
                                todate.setText(date);
                                checkfromdate = checkFormat.format(pickedDate);
                                chetodate = checkFormat.format(pickedDate);
                            }
                        }, mYear, mMonth, mDay);
                Calendar maxcal = Calendar.getInstance();
                // The newest day that can be picked is the current moment, so future days are
                // disabled.
                datePicker.getDatePicker().setMaxDate(maxcal.getTimeInMillis());
                datePicker.setTitle("Select Date");
                datePicker.show();

            }
        });

        // Picks the end date; only the end of the range changes.
        todatelayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            public void onClick(View p1) {

                final DatePickerDialog datePicker;
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                datePicker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                SimpleDateFormat readFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat checkFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                SimpleDateFormat week = new SimpleDateFormat("EEEE yyyy", Locale.US);
                                SimpleDateFormat showFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                                if (year == mYear && month == mMonth && day == mDay) {
                                    isToday = true;
                                } else {
                                    isToday = false;
                                }

                                mYear = year;
                                mDay = day;
                                mMonth = month;

                                Date pickedDate = null;

                                try {
                                    pickedDate = readFormat.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                String date = "";

                                date = showFormat.format(pickedDate);

                                String getweakname = week.format(pickedDate);
                                todate.setText(date);
                                // The start date is left as it is.
                                chetodate = checkFormat.format(pickedDate);
                            }
                        }, mYear, mMonth, mDay);
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                java.util.Date formDate = null;
                try {
                    // The start date is read back from its yyyy-MM-dd string so that it can serve
                    // as the lower limit of this dialog.
                    formDate = outputFormat.parse(checkfromdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // the end date cannot be before the chosen start date
                final Calendar mindate = Calendar.getInstance();
                mindate.setTime(formDate);
                Calendar maxdate = Calendar.getInstance();
                // mindate holds the start date and sets the lower bound; maxdate holds the current
                // time and sets the upper bound.
                datePicker.getDatePicker().setMinDate(mindate.getTimeInMillis());

                datePicker.getDatePicker().setMaxDate(maxdate.getTimeInMillis());
                datePicker.setTitle("Select Date");
                datePicker.show();
            }
        });

        // Sends the request again with whatever range the pickers last set, using the same
        // connectivity check as the first load.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String status = NetworkUtil.getConnectivityStatusString(getActivity());

                if (!status.equalsIgnoreCase("Not connected to Internet")) {
                    new MyEarningApi().execute();
                }
                else {
                    if (language.equalsIgnoreCase("En"))
                        Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    /**
     * Builds the request body with the keys UserId, FromDate and ToDate, taking the values from
     * the fields at the moment of the call.
     */
    private String prepareMyEarningJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("UserId", userId);
            object.put("FromDate", checkfromdate);
            object.put("ToDate", chetodate);

        } catch (JSONException e) {
            // If a put fails, the object is still returned with whatever keys were added before
            // the failure.
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Shared by both pickers; each click resets them to today, and onDateSet then overwrites them
     * with the picked day.
     */
    private int mYear, mMonth, mDay;

    /**
     * Fetches the totals: onPreExecute snapshots the body and shows the loading dialog,
     * doInBackground only queues the Retrofit call, and the callback fills the view and closes the
     * dialog.
     */
    private class MyEarningApi extends AsyncTask<String, String, String> {
        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The body is built here, before the background step, so it holds the range as it
            // stood when the request was started.
            inputStr = prepareMyEarningJson();
            Constants.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {
            // Read before the call is made and used in onFailure to choose between a connection
            // message and a server message.
            String statusCheck = NetworkUtil.getConnectivityStatusString(getActivity());

            APIInterface apiService = ApiClient.getClient().create(APIInterface.class);

            // enqueue() returns at once and Retrofit delivers the callbacks on the Android main
            // thread, so the views can be updated directly in them.
            apiService.getMyEarning(RequestBody.create(MediaType.parse("application/json"), inputStr)).enqueue(new Callback<MyEarningResponse>() {
                @Override
                public void onResponse(Call<MyEarningResponse> call, Response<MyEarningResponse> response) {
                    // The screen was left before the answer: there is nothing to show it on.
                    if (getActivity() == null) {
                        // The dialog is closed even here, so it never stays open after the
                        // fragment has left.
                        Constants.closeLoadingDialog();
                        return;
                    }
                    if (response.isSuccessful()) {
                        MyEarningResponse resource = response.body();
                        try {
                            if (resource.getStatus()) {
                                // Only the first element of the data list is shown. An empty list
                                // leaves the previous values in place, but the server message is
                                // still shown.
                                if (resource.getData().size() != 0) {

                                    total_delivered.setText(""+resource.getData().get(0).getTotalDeliveredOrders());
                                    total_cancelled.setText(""+resource.getData().get(0).getCancelOrders());
                                    // The three money totals go through Constants.priceFormat and
                                    // get a " SAR" suffix.
                                    total_earning.setText(""+Constants.priceFormat.format(resource.getData().get(0).getTotalEarnings())+" SAR");
                                    total_delivery_charges.setText(""+Constants.priceFormat.format(resource.getData().get(0).getTotalDeliverycharges())+" SAR");
                                    total_chef_share.setText(""+Constants.priceFormat.format(resource.getData().get(0).getTotalChefShare())+" SAR");
                                }

                                // The server's message is shown on success as well as on failure,
                                // in the language chosen above.
                                if (language.equalsIgnoreCase("En"))
                                    Toast.makeText(getActivity(), resource.getMessage(), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getActivity(), resource.getMessageAr(), Toast.LENGTH_SHORT).show();
                            } else {
                                if (language.equalsIgnoreCase("En"))
                                    Toast.makeText(getActivity(), resource.getMessage(), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getActivity(), resource.getMessageAr(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception o) {
                            // Any exception while reading the response, such as a missing body,
                            // falls back to the cannot-reach-server message.
                            o.printStackTrace();
                            if (language.equalsIgnoreCase("En"))
                                Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A response outside the 2xx range shows the same cannot-reach-server
                        // message.
                        if (language.equalsIgnoreCase("En"))
                            Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                    }
                    // Reached on every path that has an activity, so the dialog opened in
                    // onPreExecute is always closed.
                    Constants.closeLoadingDialog();
                }

                @Override
                public void onFailure(Call<MyEarningResponse> call, Throwable t) {
                    // Same guard as in onResponse: without an activity no toast can be shown, and
                    // only the dialog is closed.
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }
                    // A failure counts as a connection problem only if the device was already
                    // offline when the request started; otherwise it is reported as the server
                    // being unreachable.
                    if (statusCheck.equalsIgnoreCase("Not connected to Internet")) {
                        if (language.equalsIgnoreCase("En"))
                            Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                    } else {
                        if (language.equalsIgnoreCase("En"))
                            Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                    }
                    Constants.closeLoadingDialog();
                }
            });

            // The result is unused, because the views are updated by the callback and not by
            // onPostExecute.
            return null;
        }
    }
}
