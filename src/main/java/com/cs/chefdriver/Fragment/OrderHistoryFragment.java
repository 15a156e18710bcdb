/*
 * Shows a paged order history for the user stored in USER_PREFS, using an English or Arabic layout
 * picked from LANGUAGE_PREFS. onResume resets the paging fields and starts MyorderApi. That task
 * shows a loader, builds the request body from the current page fields through
 * prepareOrderHistoryJson, and enqueues a Retrofit call. Its callback appends the page's rows to
 * orderHistoryLists and binds a new adapter. The scroll listener raises page_no and starts another
 * MyorderApi when the last row comes into view and the server's row count says more remain, so the
 * listener and the callbacks share the paging fields and the growing list.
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

import com.cs.chefdriver.Adapters.OrderHistoryListAdapter;
import com.cs.chefdriver.Constants;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.Models.MyOrderItems;
import com.cs.chefdriver.Models.OrderHistoryList;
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

public class OrderHistoryFragment extends Fragment {

    View rootView;
    SharedPreferences languagePrefs;
    String language;

    ImageView mback_btn;

    RecyclerView order_history_list;
    OrderHistoryListAdapter mAdapter;

    SharedPreferences userPrefs;
    String userId;

    /**
     * Holds only the page most recently returned by the server and is replaced on each response,
     * while orderHistoryLists keeps every page fetched since the last reset.
     */
    ArrayList<MyOrderItems.History>data = new ArrayList<>();
    /**
     * Rows bound to the adapter, grown page by page; cleared in onCreateView and onResume so that
     * a new load starts again from the first page.
     */
    ArrayList<OrderHistoryList>orderHistoryLists =  new ArrayList<>();;
    TextView empty_message;
    /**
     * page_no and page_size are sent with each request, so page_no must be set before a MyorderApi
     * is started. lastvisibleposition is the highest row index that has already triggered a load;
     * its start value 8 lets the tenth row (index 9) of the first page trigger page 2. no_of_rows
     * is the server's total row count and stays zero until a non-empty page arrives.
     */
    int page_no = 1, page_size = 10, lastVisibleItem, lastvisibleposition = 8, no_of_rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The language code picks the layout here and the toast and alert strings later; any value
        // other than "En" (case-insensitive) gets the Arabic variants.
        languagePrefs = getActivity().getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
        language = languagePrefs.getString("language", "En");

        if (language.equalsIgnoreCase("En"))
        {
            rootView = inflater.inflate(R.layout.activity_order_history, container, false);
        }
        else
        {
            rootView = inflater.inflate(R.layout.activity_order_history_arabic, container, false);
        }

        orderHistoryLists.clear();

        userPrefs = getActivity().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // Falls back to "0" when no user id is stored, and that value is then sent unchanged as
        // UserId.
        userId = userPrefs.getString("userId", "0");

        mback_btn = (ImageView)rootView.findViewById(R.id.back_btn);
        order_history_list = (RecyclerView)rootView.findViewById(R.id.order_history_list);
        empty_message = (TextView)rootView.findViewById(R.id.empty_message);

        // Back goes through the host's menuClick, so this fragment must be hosted by MainActivity
        // or the cast throws ClassCastException.
        mback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)getActivity()).menuClick();
            }
        });

        // Final so that the scroll listener below can ask it for the last visible position.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        order_history_list.setLayoutManager(linearLayoutManager);

        order_history_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();

                // Load the next page once the last item is reached and more rows remain
                if (lastvisibleposition < lastVisibleItem) {
                    if (lastVisibleItem == (orderHistoryLists.size()-1)) {

                        // More rows remain while pages fetched × page size < total rows. With 25
                        // rows, page 2 gives 20 < 25, so page 3 is requested. Page 3 gives 30 >
                        // 25, so nothing more is requested.
                        if((page_no*page_size)<no_of_rows){

                            // Raised before execute because onPreExecute reads page_no when it
                            // builds the request body.
                            page_no++;
                            new MyorderApi().execute();
                            // Moving the threshold to the current last row makes the outer check
                            // fail while the request is in flight, so repeated scroll events at
                            // the same row start no duplicate request. Example: after page 1 (rows
                            // 0 to 9), showing row 9 passes 8 < 9 and 9 == 9; the threshold
                            // becomes 9, and the next load needs a row past 9, which only exists
                            // once page 2 arrives.
                            lastvisibleposition = lastVisibleItem;
                        }

                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen always refetches from page 1 instead
        // of keeping the pages already shown.
        String check_status = NetworkUtil.getConnectivityStatusString(getActivity());

        if (!check_status.equalsIgnoreCase("Not connected to Internet"))
        {
            // Restores the same starting values as the field initialisers, so the scroll
            // listener's first trigger is again index 9.
            page_no = 1;
            page_size = 10;
            lastvisibleposition = 8;

            orderHistoryLists.clear();
            // mAdapter is null until the first successful response; notifying the old adapter
            // after clearing stops the RecyclerView from drawing rows that are gone from its list.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            new MyorderApi().execute();

            empty_message.setVisibility(View.GONE);
            order_history_list.setVisibility(View.VISIBLE);
        }
        else
        {
            empty_message.setVisibility(View.VISIBLE);
            order_history_list.setVisibility(View.GONE);

            if (language.equalsIgnoreCase("En")) {
                Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses AsyncTask mainly for its main-thread onPreExecute; doInBackground only enqueues the
     * Retrofit call and returns null, so results and closing the loader happen in the callbacks,
     * not in onPostExecute.
     */
    private class MyorderApi extends AsyncTask<String, String, String>
    {
        AlertDialog loaderDialog = null;
        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Read here, before the call is queued, so the body carries the page_no set by whoever
            // started this task.
            inputStr = prepareOrderHistoryJson();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(getLayoutInflater().inflate(R.layout.progress_bar_alert, null));
            // Not cancelable, so tapping outside or pressing Back cannot close the loader; only
            // the callbacks dismiss it.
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
        protected String doInBackground(String... params) {

            // Recorded at send time and used by onFailure to choose between the no-connection
            // toast and the server-unreachable toast.
            final String check_status = NetworkUtil.getConnectivityStatusString(getActivity());

            APIInterface apiService = ApiClient.getClient().create(APIInterface.class);

            // Sends the JSON from prepareOrderHistoryJson as an application/json body.
            Call<MyOrderItems> responseCall = apiService.getMyorder(RequestBody.create(MediaType.parse("application/json"), inputStr));

            responseCall.enqueue(new Callback<MyOrderItems>() {
                @Override
                public void onResponse(Call<MyOrderItems> call, Response<MyOrderItems> response) {
                    // The screen was left before the answer; its loader went with the activity.
                    if (getActivity() == null) {
                        return;
                    }

                    if (response.isSuccessful())
                    {
                        MyOrderItems mo = response.body();

                        // Replaces data with this page only; earlier pages live on in
                        // orderHistoryLists.
                        data  = mo.getData().getHistory();

                        // Visibility follows this page's item count alone, so a page with no rows
                        // hides the list and shows the empty message.
                        if (data.size() == 0)
                        {
                            empty_message.setVisibility(View.VISIBLE);
                            order_history_list.setVisibility(View.GONE);
                        }
                        else
                        {
                            empty_message.setVisibility(View.GONE);
                            order_history_list.setVisibility(View.VISIBLE);
                        }

                        try {

                            // On a false status, the server's own message is shown in a one-button
                            // alert, English or Arabic by language, and no rows are added.
                            if (mo.getStatus())
                            {
                                mo.getMessage();

                                for (int i = 0; i<data.size(); i++)
                                {
                                    // Set inside the loop, so no_of_rows is only updated when the
                                    // page has at least one row.
                                    no_of_rows = mo.getData().getRowCounts();

                                    OrderHistoryList orderHistoryList = new OrderHistoryList();

                                    orderHistoryList.setInvoice_no(data.get(i).getInvoiceNo());
                                    orderHistoryList.setBranch_name(data.get(i).getBranchName());
                                    orderHistoryList.setStore_address(data.get(i).getStoreAddress());
                                    orderHistoryList.setCustomer_name(data.get(i).getCustomerName());
                                    orderHistoryList.setUser_address(data.get(i).getUserAddress());
                                    orderHistoryList.setTotal_price(data.get(i).getTotalPrice());
                                    orderHistoryList.setTotal_delivery_cost(data.get(i).getTotalDeliveryCost());
                                    orderHistoryList.setDriver_delivery_share(data.get(i).getDriverDeliveryShare());
                                    orderHistoryList.setChef_delivery_share(data.get(i).getChefDeliveryShare());

                                    // Appended rather than replaced, so each page extends the list
                                    // whose size the scroll listener compares against.
                                    orderHistoryLists.add(orderHistoryList);
                                }

                                RecyclerView.LayoutManager mLayoutManager = order_history_list.getLayoutManager();
                                // Scrolls ten rows back from the end, which is the first row of
                                // the new page when it holds a full ten rows. Example: after page
                                // 2 the list holds 20 rows and the view moves to index 10.
                                mLayoutManager.scrollToPosition(orderHistoryLists.size() - 10);

                                // A new adapter over the whole accumulated list is set after every
                                // page, and it replaces the one that onResume may notify.
                                mAdapter = new OrderHistoryListAdapter(getActivity(), orderHistoryLists, language);
                                order_history_list.setAdapter(mAdapter);

                            }
                            else
                            {
                                if (language.equalsIgnoreCase("En"))
                                {
                                    String alertTitle = getResources().getString(R.string.app_name);
                                    String ok = getResources().getString(R.string.ok);
                                    Constants.showOneButtonAlertDialog(mo.getMessage(), alertTitle, ok,getActivity());
                                }
                                else
                                {
                                    String alertTitle = getResources().getString(R.string.app_name_ar);
                                    String ok = getResources().getString(R.string.ok_ar);
                                    Constants.showOneButtonAlertDialog(mo.getMessageAr(), alertTitle, ok,getActivity());
                                }
                            }

                        } catch (Exception e) {
                            // Any exception thrown while reading the status or building rows ends
                            // here as a server-unreachable toast; rows added before it stay in the
                            // list.
                            e.printStackTrace();
                            if (language.equalsIgnoreCase("En")) {

                                Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();

                            } else {

                                Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                    else
                    {
                        if (language.equalsIgnoreCase("En")) {

                            Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Runs after every branch, including error ones, so the loader never stays
                    // open once a response reaches a shown screen.
                    if (loaderDialog != null) {
                        loaderDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<MyOrderItems> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }

                    // Uses the connectivity status recorded when the call was sent, not the state
                    // at failure time.
                    if(check_status.equalsIgnoreCase("Not connected to Internet"))
                    {
                        if (language.equalsIgnoreCase("En"))
                        {

                            Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();

                        }
                    }
                    else
                    {
                        if (language.equalsIgnoreCase("En"))
                        {

                            Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }


                    if (loaderDialog != null) {
                        loaderDialog.dismiss();
                    }
                }
            });

            return null;
        }
    }

    private String prepareOrderHistoryJson() {

        // Builds {UserId, PageNumber, PageSize} from the fields; a JSONException is only logged,
        // so the returned string may lack the fields after the failing put.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("UserId", userId);
            jsonObj.put("PageNumber", page_no);
            jsonObj.put("PageSize", page_size);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj.toString();
    }
}
