/*
 * Shows one order's pickup step: the store, invoice, amount and items for the entry at index pos
 * in the order list passed in the starting intent, above a map of the driver and the store. When
 * the map is ready, mapView places the markers, moves the driver marker to the latest position and
 * starts a route download. DownloadTask passes the directions JSON to ParserTask, which draws the
 * route as a polyline. Each location broadcast updates lat, longi and rotate and runs mapView
 * again. The taken button sends a Picked status through Retrofit and, on success, passes the same
 * list and position on to CustomerInfoActivity.
 */
package com.cs.chefdriver.Activties;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cs.chefdriver.Adapters.ItemsListAdapter;
import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Models.OrderListResponse;
import com.cs.chefdriver.Models.PickupResponse;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.CustomListView;
import com.cs.chefdriver.Utils.DirectionJSONParser;
import com.cs.chefdriver.Utils.GPSTracker;
import com.cs.chefdriver.Utils.NetworkUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Many fields are shared between onCreate, the map callbacks and the background tasks. data and
 * pos pick the order shown. lat, longi and rotate hold the driver's latest fix, and mOrigin,
 * mDestination, marker and mMap hold the map state that mapView builds on.
 */
@SuppressWarnings("ALL")
public class StoreInfoActivity extends AppCompatActivity implements OnMapReadyCallback {

    TextView invoice_no, order_taken_btn, location_btn, store_name, amount,call;
    ImageView back_btn;
    Button getDirection;
    ItemsListAdapter mAdapter;

    private static final int INITIAL_REQUEST = 1337;
    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult;
     * with PHONE_REQUEST at 3, LOCATION_REQUEST is 4.
     */
    private static final int PHONE_REQUEST = 3;
    private static final int LOCATION_REQUEST = PHONE_REQUEST + 1;
    private static final String[] PHONE_PERMS = { Manifest.permission.CALL_PHONE };
    private static final String[] LOCATION_PERMS = { Manifest.permission.ACCESS_FINE_LOCATION };
    CustomListView new_order_list;

    SharedPreferences userPrefs, languagePrefs;
    /**
     * userId defaults to "0" when no user is stored, and that value is sent as UserId in the
     * pickup request.
     */
    String userId, language;
    /**
     * Both lists are replaced in onCreate by the intent extras, so the empty lists made here are
     * never what the screen shows.
     */
    ArrayList<OrderListResponse.Data> data = new ArrayList<>();
    ArrayList<OrderListResponse.OrderItems> orderItems= new ArrayList<>();
    /**
     * Index into data of the order shown; every later data.get(pos) depends on it.
     */
    int pos;
    TextView store_address;

    GPSTracker gps;
    /**
     * Driver position and bearing, first seeded from GPSTracker's static values and then
     * overwritten by each location broadcast.
     */
    Double lat, longi;
    /**
     * The driver marker, created on the first mapView run and moved on every later run.
     */
    Marker marker;
    MapFragment mapFragment;
    ArrayList<LatLng> mMarkerPoints;
    float rotate;
    public static boolean mMapIsTouched = false;

    SlidingUpPanelLayout slidingUpPanelLayout;
    NestedScrollView nested_scroll;
    public LinearLayout on_touch;
    public View mOriginalContentView;
    private Polyline currentPolyline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        languagePrefs = getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
        // The language falls back to "En" when none is stored; it picks both the layout and the
        // toast strings.
        language = languagePrefs.getString("language", "En");

        if (language.equalsIgnoreCase("En")) {
            setContentView(R.layout.activity_store_info);
        } else if (language.equalsIgnoreCase("Ar")) {
            setContentView(R.layout.activity_store_info_arabic);
        }

        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userId = userPrefs.getString("userId", "0");
        // onCreate needs the intent to carry OrderList with an entry at index pos, because the
        // header fields below read data.get(pos) with no check.
        data = (ArrayList<OrderListResponse.Data>) getIntent().getSerializableExtra("OrderList");
        orderItems=(ArrayList<OrderListResponse.OrderItems>) getIntent().getSerializableExtra("itemlist");
        // pos defaults to 0 when the extra is absent, which shows the first order in the list.
        pos = getIntent().getIntExtra("pos",0);

        back_btn = (ImageView) findViewById(R.id.back_btn);
        new_order_list = (CustomListView) findViewById(R.id.new_order_list);
        order_taken_btn = (TextView) findViewById(R.id.order_taken_btn1);
        location_btn = (TextView) findViewById(R.id.location_btn1);
        invoice_no = (TextView) findViewById(R.id.invoice_no);
        store_name = (TextView) findViewById(R.id.store_name);
        call = (TextView) findViewById(R.id.call);
        store_address = (TextView) findViewById(R.id.storeaddress);
        amount = (TextView) findViewById(R.id.amount);
        nested_scroll = (NestedScrollView) findViewById(R.id.nested_scroll);
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        on_touch = (LinearLayout) findViewById(R.id.layout);



        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapNearBy);

        // The position is seeded before getMapAsync so that the first mapView run, started from
        // onMapReady, already has a driver location to place.
        lat = GPSTracker.lat;
        longi = GPSTracker.longi;
        rotate = GPSTracker.rotate;
        mapFragment.getMapAsync(this);

        // The panel opens expanded, and the location button is hidden from the start.
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        location_btn.setVisibility(View.GONE);

        // Touching this layout collapses an expanded panel to show more of the map. Returning
        // false lets the touch carry on to other handlers.
        on_touch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                return false;
            }
        });

        // Touching the scroll area while the panel is collapsed expands it again. When the panel
        // is already expanded, the touch just turns on smooth scrolling.
        nested_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }else {
                    nested_scroll.setSmoothScrollingEnabled(true);
                }
                return false;
            }

        });

        nested_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // While the panel is being dragged, the horizontal scroll is held at 0 so that the
                // content does not shift sideways.
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.DRAGGING) {
                    nested_scroll.setScrollX(0);
                }
            }
        });

        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Collapsing the panel resets the scroll to the top left, so the next expand shows
                // the content from its start.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    nested_scroll.setScrollX(0);
                    nested_scroll.setScrollY(0);
                }
            }
        });



        // The item list is built from the itemlist extra, not from data.get(pos), and the language
        // is passed on to the adapter.
        mAdapter = new ItemsListAdapter(this, orderItems,language);
        new_order_list.setAdapter(mAdapter);
        invoice_no.setText("#" + data.get(pos).getInvoiceNo());
        store_name.setText("" + data.get(pos).getBranchName());
        store_address.setText("" + data.get(pos).getStoreAddress());
        // The total price is formatted through the shared Constants.priceFormat, so the amount
        // here matches other screens that use it.
        amount.setText("" + Constants.priceFormat.format(data.get(pos).getTotalPrice()));




        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android M on, CALL_PHONE is a runtime permission. If it is missing, the
                // request goes out under PHONE_REQUEST, and onRequestPermissionsResult places the
                // call once it is granted. Below M, the permission is granted at install, so the
                // call starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!canAccessPhonecalls()) {
                        requestPermissions(PHONE_PERMS, PHONE_REQUEST);
                    } else {
                        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.get(pos).getStoreMobile()));
                        // This second check repeats canAccessPhonecalls right before
                        // startActivity; when the permission is missing, the click does nothing.
                        if (ActivityCompat.checkSelfPermission(StoreInfoActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                            return;
                        }
                        startActivity(call);
                    }
                } else {
                    Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.get(pos).getStoreMobile()));
                    startActivity(call);
                }
            }
        });


        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes to NewOrderActivity and finishes this screen, so it does not stay on
                // the back stack.
                Intent intent = new Intent(StoreInfoActivity.this, NewOrderActivity.class);
                startActivity(intent);
                finish();
            }
        });

        location_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The google.navigation URI with q=latitude,longitude and the Google Maps package
                // asks that app to start turn-by-turn navigation to the store.
                Uri gmmIntentUri = Uri.parse(
                        "google.navigation:q="+data.get(pos).getStoreLatitude()+","+data.get(pos).getStoreLongitude());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });

        order_taken_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = NetworkUtil.getConnectivityStatusString(StoreInfoActivity.this);

                // The connectivity check compares the exact text that NetworkUtil returns. Any
                // status other than "Not connected to Internet" goes on to the request.
                if (!status.equalsIgnoreCase("Not connected to Internet")) {
                    // A new AsyncTask is made on each tap, because an AsyncTask instance can run
                    // only once.
                    PickUpApi pickUpApi = new PickUpApi();
                    pickUpApi.execute();
                } else {
                    if (language.equalsIgnoreCase("En")) {
                        Toast.makeText(StoreInfoActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Senders must broadcast this exact action string, "Loaction", through
        // LocalBroadcastManager. onDestroy unregisters the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mlocation, new IntentFilter("Loaction"));

    }

    /**
     * Reads a fresh fix from a new GPSTracker. When a location is available, it stores the
     * latitude, longitude and bearing and asks for the map again, and the map callback runs
     * mapView with these values. Otherwise it shows GPSTracker's settings alert.
     */
    public void getGPSCoordinates() {
        gps = new GPSTracker();

        if (gps != null) {
            if (gps.canGetLocation()) {
                lat = gps.getLatitude();
                longi = gps.getLongitude();
                rotate= gps.getLocation().getBearing();
                mapFragment.getMapAsync(this);

                 // The list starts empty on each successful read.
                 mMarkerPoints = new ArrayList<>();

            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gps.showSettingsAlert();

            }
        }
    }

    private boolean canAccessLocation() {
        return(hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }
    private boolean canAccessCoarseLocation() {
        return(hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
    }
    /**
     * Compares against PERMISSION_GRANTED, so any other result counts as not held.
     */
    private boolean hasPermission(String perm) {
        return(PackageManager.PERMISSION_GRANTED== ActivityCompat.checkSelfPermission(this, perm));
    }

    /**
     * Handles the answer to a permission request. A granted location permission needs no further
     * step, and a denial only shows a toast. For the phone permission, a grant places the same
     * call the call button would have made, so the user does not need to tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case LOCATION_REQUEST:
                if (canAccessLocation()) {

                }
                else {
                    Toast.makeText(StoreInfoActivity.this, "Location permission denied", Toast.LENGTH_LONG).show();
                }
                break;

            case PHONE_REQUEST:
                if (canAccessPhonecalls()) {
                    Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.get(pos).getStoreMobile()));
                    if (ActivityCompat.checkSelfPermission(StoreInfoActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                    startActivity(call);
                }
                else {
                    Toast.makeText(StoreInfoActivity.this, "Call phone permission denied, Unable to make call", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private boolean canAccessPhonecalls() {
        return(hasPermission(Manifest.permission.CALL_PHONE));
    }

    /**
     * Builds the pickup body. For example, with user "0" the JSON holds UserId "0", the order's
     * OrderId and OrderStatus "Picked". If put throws, the error is only printed and whatever was
     * already added is returned.
     */
    private String preparePickupJson() {
        JSONObject mainJson = new JSONObject();

        try {
            mainJson.put("UserId", userId);
            mainJson.put("OrderId", data.get(pos).getOrderId());
            mainJson.put("OrderStatus", "Picked");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("TAG", "preparePickupJson: " + mainJson.toString());
        return mainJson.toString();
    }

    /**
     * Sets mOrigin to the driver position and mDestination to the store. On the first call it adds
     * both markers and starts the bounce. On later calls it only re-centres the camera. Every call
     * then glides the driver marker to the new origin and downloads a fresh route, so each
     * location broadcast starts another directions request.
     */
    public void mapView() {

        LatLng driverPosition = new LatLng(lat, longi);

        LatLng storePosition = new LatLng(data.get(pos).getStoreLatitude(), data.get(pos).getStoreLongitude());

        mOrigin = driverPosition;
        mDestination = storePosition;

        // isLoadingFirstTime makes sure the two markers are added once; later calls reuse marker
        // instead of stacking new ones.
        if (isLoadingFirstTime) {
            // The driver marker is flat, so it lies on the map and turns with the bearing set
            // during the glide.
            marker = mMap.addMarker(new MarkerOptions().position(mOrigin)
                    .title("")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.direction_marker))
                    .rotation(0)
                    .flat(true));

            mMap.addMarker(new MarkerOptions().position(mDestination)
                    .title("")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));

            isLoadingFirstTime = false;

            mMap.moveCamera(CameraUpdateFactory.newLatLng(mOrigin));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(17.0f));

            final Handler handler = new Handler();
            // start is captured once, when this block runs, and each bounce frame measures elapsed
            // time from it.
            final long start = SystemClock.uptimeMillis();

            final Interpolator interpolator = new BounceInterpolator();
            marker.setVisible(true);

            // Replays the bounce animation on the driver marker every 3 seconds
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            long elapsed = SystemClock.uptimeMillis() - start;
                            // The bounce runs over 2500 ms. At 0 ms, t = 0 and the
                            // BounceInterpolator gives 0, so v = 1 and the anchor is at 1 + 6 * 1
                            // = 7, which draws the marker six heights above its point. As the
                            // interpolation reaches 1, v falls to 0 and the anchor returns to 1,
                            // the marker's bottom edge.
                            float t = elapsed / (float) 2500;
                            float v = Math.max(1 - interpolator.getInterpolation(t), 0);
                            marker.setAnchor(0.5f, 1.0f + 6.0f * v);
                            // On each bounce frame the marker is pinned to the latest origin, and
                            // the camera follows it at zoom 20.
                            marker.setPosition(mOrigin);


                            if (mMap != null) {
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mOrigin.latitude, mOrigin.longitude), 20));
                            }

                            // Frames repeat about every 16 ms while v is above 0, and stop once
                            // the bounce settles.
                            if (v > 0.0) {
                                handler.postDelayed(this, 16);
                            }
                        }
                    });
                    // The outer runnable re-posts itself every 3000 ms until the screen is
                    // destroyed, when its next run ends without a bounce or a re-post.
                    handler.postDelayed(this, 3000);
                }
            });
        } else {

            // On later runs the markers already exist, so only the camera moves to the new origin
            // and zooms to 17.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(mOrigin));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(17.0f));

        }

        // The glide starts wherever the marker is now. On the first run the marker was just placed
        // at mOrigin, so the start and end points are the same and only the rotation changes.
        final LatLng startPosition = marker.getPosition();
        final LatLng finalPosition = new LatLng(mOrigin.latitude, mOrigin.longitude);

        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final long duration = 3000;

        final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        // Moves the marker linearly from its old position to the new origin
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Position is interpolated with the raw t, not v, so the glide is linear. Example:
                // with duration 3000, at 1500 ms t = 0.5 and the marker sits midway between start
                // and origin. t stops at 1, so a late last frame lands on the origin.
                float t = Math.min(elapsed / (float) duration, 1.0f);
                // v is computed here but the position below uses t.
                float v = interpolator.getInterpolation(t);

                LatLng currentPosition = new LatLng(
                        startPosition.latitude * (1 - t) + finalPosition.latitude * t,
                        startPosition.longitude * (1 - t) + finalPosition.longitude * t);
                marker.setPosition(currentPosition);
                // The marker's rotation is set to the latest bearing on every frame.
                marker.setRotation(rotate);

                if (t < 1.0f) {

                    handler.postDelayed(this, 16);
                } else {
                    // At t = 1 the glide stops re-posting and the marker is made visible.
                    marker.setVisible(true);

                }
            }
        });
        drawRoute();
    }

    /**
     * Set to true until the first mapView run has created the markers.
     */
    private boolean isLoadingFirstTime = true;
    private MarkerOptions place1, place2;
    private GoogleMap mMap;

    /**
     * Keeps the map for later mapView runs, which the location receiver starts only once mMap is
     * set, and draws the first view.
     */
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;
        mapView();
    }

    /**
     * mOrigin and mDestination are written by mapView and read by drawRoute. mPolyline holds the
     * route on the map so that the next draw can remove it.
     */
    private LatLng mDestination, mOrigin;
    private Polyline mPolyline;
    /**
     * Turns directions JSON into a list of routes. Each route is a list of maps whose "lat" and
     * "lng" values are strings, parsed off the main thread with DirectionJSONParser.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            // Any failure, including an empty download, leaves routes null, and onPostExecute then
            // returns with the old route still drawn.
            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionJSONParser parser = new DirectionJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;

            if (result == null) {
                return;
            }

            try {
                // Traversing through all the routes
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<>();
                    lineOptions = new PolylineOptions();

                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);

                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }

                    // Adding all the points in the route to LineOptions
                    lineOptions.addAll(points);
                    lineOptions.width(10);
                    lineOptions.color(Color.BLUE);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // An empty route list leaves lineOptions null, and the existing polyline stays.
            if (lineOptions != null) {
                // The previous route is removed before the new one is added, so at most one route
                // polyline from this task stays on the map.
                if (mPolyline != null) {
                    mPolyline.remove();
                }
                mPolyline = mMap.addPolyline(lineOptions);
            }
        }
    }

    /**
     * Starts the chain: this method builds the URL, DownloadTask fetches it, and DownloadTask's
     * onPostExecute starts ParserTask, which draws the result on the main thread.
     */
    private void drawRoute() {
        // Getting URL to the directions service, on the app's server (ApiClient.BASE_URL)
        String url = getDirectionsUrl(mOrigin, mDestination);
        DownloadTask downloadTask = new DownloadTask();
        // Start downloading json data from the directions service
        downloadTask.execute(url);
    }
    /**
     * Fetches the URL off the main thread. On any exception it logs and returns an empty string,
     * which ParserTask then fails to parse.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";

            try {
                data = downloadUrl(url[0]);
                Log.d("DownloadTask", "DownloadTask : " + data);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserTask parserTask = new ParserTask();
            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);
        }
    }

    /**
     * Joins the base URL, the directions path and the query. For example, an origin of (24.7,
     * 46.6) and a destination of (24.8, 46.7) give BASE_URL +
     * "maps/api/directions/json?origin=24.7,46.6&destination=24.8,46.7", followed by the key
     * parameter. The coordinates use Java's default double text.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String parameters = str_origin + "&" + str_dest + "&" + "key=YOUR_API_KEY";
        final String OUT_JSON = "/json?";
        return ApiClient.BASE_URL + "maps/api/directions" + OUT_JSON + parameters;
    }

    /**
     * Reads the whole response body as one string. Joining the lines drops the line breaks, which
     * does not affect JSON. Errors while connecting or reading are logged and return "", so only
     * the close in finally can throw IOException to the caller.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception on download", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }



    /**
     * onPreExecute builds the body and shows the loading dialog on the main thread. doInBackground
     * only enqueues the Retrofit call, so the task finishes right away, and the result comes back
     * later through the callbacks. Every callback path closes the dialog.
     */
    private class PickUpApi extends AsyncTask<String, String, String> {
        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            inputStr = preparePickupJson();
            Constants.showLoadingDialog(StoreInfoActivity.this);
        }

        @Override
        protected String doInBackground(String... strings) {

           // The connectivity status is read before sending, so onFailure can tell no connection
           // apart from a server failure.
           final String status = NetworkUtil.getConnectivityStatusString(StoreInfoActivity.this);

            APIInterface apiService = ApiClient.getClient().create(APIInterface.class);
            Call<PickupResponse> call = apiService.getpickUp(RequestBody.create(MediaType.parse("application/json"), inputStr));
            call.enqueue(new Callback<PickupResponse>() {
                @Override
                public void onResponse(Call<PickupResponse> call, Response<PickupResponse> response) {
                    if (response.isSuccessful()) {
                        // A null body makes getStatus throw inside the try, and the catch shows
                        // the cannot-reach-server toast.
                        final PickupResponse commonResponse = response.body();

                        try {
                            // On success, CustomerInfoActivity gets the chosen order's own items,
                            // the full list and the same pos, and this screen finishes. The
                            // success toast uses getMessage whatever the language.
                            if (commonResponse.getStatus()) {

                                Toast.makeText(StoreInfoActivity.this, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(StoreInfoActivity.this, CustomerInfoActivity.class);
                                intent.putExtra("itemlist",data.get(pos).getOrderItems());
                                intent.putExtra("OrderList",data);
                                intent.putExtra("pos",pos);
                                startActivity(intent);
                                finish();

                            } else if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(StoreInfoActivity.this, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(StoreInfoActivity.this, commonResponse.getMessageAr(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(StoreInfoActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(StoreInfoActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(StoreInfoActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(StoreInfoActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }
                    Constants.closeLoadingDialog();

                }

                @Override
                public void onFailure(Call<PickupResponse> call, Throwable t) {

                    // Uses the status read before the request: no connection shows the connection
                    // error, and any other failure shows the cannot-reach-server toast.
                    if (status.equalsIgnoreCase("Not connected to Internet")) {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(StoreInfoActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(StoreInfoActivity.this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(StoreInfoActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(StoreInfoActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }
                    Constants.closeLoadingDialog();

                }
            });
            return null;
        }

    }

    /**
     * Each location broadcast replaces the position and bearing and re-runs mapView once the map
     * is ready (before that, onMapReady draws from the stored position). A missing extra becomes 0.
     */
    private BroadcastReceiver mlocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each position and bearing is overwritten before mapView runs, so the glide goes from
            // the marker's current point to this fix.
            lat = intent.getDoubleExtra("latitude",0);
            longi = intent.getDoubleExtra("longitude", 0);
            rotate = intent.getFloatExtra("bearing", 0);

            if (mMap != null) {
                mapView();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no location broadcast reaches this screen after
        // it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mlocation);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Like the on-screen back button, this opens NewOrderActivity and finishes this screen
        // before the default back handling runs.
        startActivity(new Intent(this,NewOrderActivity.class));
        finish();
        super.onBackPressed();

    }
}
