/*
 * Shows the driver's ratings in an English or Arabic layout picked from LANGUAGE_PREFS. When the
 * view is created and a connection is reported, RatingApi shows a loader, posts the stored user id
 * as DriverId, and enqueues a Retrofit call. The callback either binds the returned list to a new
 * RatingAdapter or shows an empty-message text. Replies with a false status, non-successful
 * responses and failures become toasts in the current language.
 */
package com.cs.chefdriver.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.chefdriver.Adapters.RatingAdapter;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.Models.RatingResponse;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.NetworkUtil;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingActivity extends Fragment {

    View rootView;
    SharedPreferences userPrefs, languagePrefs;
    String language, userId;
    ImageView back_btn;
    RatingAdapter mAdapter;
    ArrayList<RatingResponse.Data>dataArrayList = new ArrayList<>();
    RecyclerView rating_list;
    TextView empty_message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any language value other than "En" (case-insensitive) selects the Arabic layout and the
        // Arabic strings.
        languagePrefs = getActivity().getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
        language = languagePrefs.getString("language", "En");

        if (language.equalsIgnoreCase("En")) {
            rootView = inflater.inflate(R.layout.activity_rating, container, false);
        } else {
            rootView = inflater.inflate(R.layout.activity_rating_arabic, container, false);
        }

        userPrefs = getActivity().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // Read from the userId key but sent to the server as DriverId; "0" is used when nothing is
        // stored.
        userId = userPrefs.getString("userId", "0");

        rating_list = (RecyclerView)rootView.findViewById(R.id.rating_list);
        back_btn = (ImageView)rootView.findViewById(R.id.back_btn);
        empty_message = (TextView)rootView.findViewById(R.id.empty_message);

        // Back delegates to MainActivity.menuClick, so the fragment has to live in MainActivity
        // for the cast to succeed.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)getActivity()).menuClick();

            }
        });

        // Ratings load once each time the view is created, not on resume, so the list is fetched
        // again only when the view is rebuilt.
        String check_status = NetworkUtil.getConnectivityStatusString(getActivity());

        // When offline, only a toast is shown; no loader appears and the list and empty message
        // keep their layout defaults.
        if (!check_status.equalsIgnoreCase("Not connected to Internet"))
        {
            new RatingApi().execute();
        }
        else
        {
            if (language.equalsIgnoreCase("En")) {
                Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
            }
        }

        return rootView;
    }

    /**
     * onPreExecute runs on the main thread to build the body and show the loader; doInBackground
     * just queues the call and returns null, which leaves the results and the dismissal to the
     * callbacks.
     */
    private class RatingApi extends AsyncTask<String, String, String>
    {
        AlertDialog loaderDialog = null;
        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built before queuing, from the userId read in onCreateView.
            inputStr = prepareRatingJson();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(getLayoutInflater().inflate(R.layout.progress_bar_alert, null));
            // Not cancelable, so the loader stays until a callback dismisses it.
            builder.setCancelable(false);
            loaderDialog = builder.create();
            loaderDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = loaderDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.copyFrom(window.getAttributes());
            // Loader dialog takes 45% of the screen width
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;

            lp.width = (int) (screenWidth*0.45);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Recorded when the call is sent; onFailure uses it to choose the no-connection
            // message over the server-unreachable one.
            final String check_status = NetworkUtil.getConnectivityStatusString(getActivity());

            APIInterface apiService = ApiClient.getClient().create(APIInterface.class);

            // Posts the DriverId JSON as an application/json body.
            Call<RatingResponse> responseCall = apiService.getratingList(RequestBody.create(MediaType.parse("application/json"), inputStr));
            responseCall.enqueue(new Callback<RatingResponse>() {
                @Override
                public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {
                    // The screen was left before the answer; its loader went with the activity.
                    if (getActivity() == null) {
                        return;
                    }

                    if (response.isSuccessful())
                    {
                        RatingResponse res = response.body();

                        try
                        {
                            // Status is checked before the data size; a false status shows the
                            // server's English or Arabic message as a toast and leaves the views
                            // as they are.
                            if (res.getStatus())
                            {
                                // An empty list hides the RecyclerView and shows a hard-coded
                                // empty message in the current language.
                                if (res.getData().size() == 0)
                                {
                                    rating_list.setVisibility(View.GONE);
                                    empty_message.setVisibility(View.VISIBLE);
                                    if (language.equalsIgnoreCase("En")) {
                                        empty_message.setText("No Record Found");
                                    } else {
                                        empty_message.setText("لا يوجد سجلات");
                                    }
                                }
                                else
                                {
                                    rating_list.setVisibility(View.VISIBLE);
                                    empty_message.setVisibility(View.GONE);

                                    // The layout manager is set only on this path, when there are
                                    // rows; the empty path hides the list and never needs one.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                    rating_list.setLayoutManager(linearLayoutManager);
                                    // The adapter is given the response's list directly and is
                                    // rebuilt on each load.
                                    mAdapter = new RatingAdapter(getActivity(), res.getData(), getActivity(), language);
                                    rating_list.setAdapter(mAdapter);
                                }
                            }
                            else
                            {
                                if (language.equalsIgnoreCase("En"))
                                {
                                    Toast.makeText(getActivity(), res.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Toast.makeText(getActivity(), res.getMessageAr(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // Any exception while reading status or data, such as from a null body
                            // or null data, is reported as a server-unreachable toast.
                            e.printStackTrace();

                            if (language.equalsIgnoreCase("En"))
                            {
                                Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();

                            }
                            else
                            {
                                Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                    else
                    {
                        // A response outside the 2xx range shows the same server-unreachable toast
                        // without reading the body.
                        if (language.equalsIgnoreCase("En")) {

                            Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Runs on every response path that reaches a shown screen, so the loader is
                    // closed whatever the outcome.
                    if (loaderDialog != null) {
                        loaderDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<RatingResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }

                    // Chooses the message from the status captured in doInBackground, not from the
                    // state at failure time.
                    if(check_status.equalsIgnoreCase("Not connected to Internet"))
                    {
                        if (language.equalsIgnoreCase("En"))
                        {

                            Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

                        }
                        else
                        {

                            Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();

                        }
                    }
                    else
                    {
                        if (language.equalsIgnoreCase("En"))
                        {

                            Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();

                        }
                        else
                        {

                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }


                    // The failure path closes the loader too, because Retrofit calls either
                    // onResponse or onFailure for a call, not both.
                    if (loaderDialog != null) {
                        loaderDialog.dismiss();
                    }
                }
            });

            return null;
        }
    }

    private String prepareRatingJson() {

        // Produces {"DriverId": userId}; a JSONException is only logged, and an empty object would
        // then be sent.
        JSONObject jsonObj = new JSONObject();

        try
        {
            jsonObj.put("DriverId", userId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsonObj.toString();
    }
}
