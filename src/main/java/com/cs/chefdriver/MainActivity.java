/*
 * Runs the driver's main screen: a side drawer of seven rows, plus header views filled in from a
 * profile request. Rows 0 to 4 swap fragments into content_frame, row 5 switches the language and
 * row 6 logs out. onCreate picks an English or Arabic layout from LANGUAGE_PREFS and reads the
 * signed-in user from USER_PREFS. It then starts the app-version, profile and order-list requests
 * and checks the device's location settings. onStart binds the GPSTracker service once fine
 * location is granted and onStop unbinds it, while local "Loaction" broadcasts feed sendLocation,
 * which posts each fix through UpdateLocationToServer. Each request is an AsyncTask whose
 * doInBackground only enqueues a Retrofit call, so results arrive later in callbacks that pick
 * toasts and dialogs by the language field.
 */
package com.cs.chefdriver;

import android.Manifest;
import android.content.ComponentName;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.cs.chefdriver.Activties.SignInActivity;
import com.cs.chefdriver.Activties.SplashScreenActivity;
import com.cs.chefdriver.Activties.WebViewActivity;
import com.cs.chefdriver.Adapters.SideMenuAdapter;
import com.cs.chefdriver.Fragment.DashBoardFragment;
import com.cs.chefdriver.Fragment.EarningFragment;
import com.cs.chefdriver.Fragment.OrderHistoryFragment;
import com.cs.chefdriver.Fragment.ProfileFragment;
import com.cs.chefdriver.Fragment.RatingActivity;
import com.cs.chefdriver.Models.AppVersionList;
import com.cs.chefdriver.Models.LocationUpdateResponse;
import com.cs.chefdriver.Models.LogoutResponse;
import com.cs.chefdriver.Models.OrderListResponse;
import com.cs.chefdriver.Models.ProfileResponse;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.GPSTracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lovejjfg.shadowcircle.CircleImageView;

import java.lang.reflect.Field;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The language field, read once in onCreate, decides layouts, message strings and which edge the
 * drawer opens from for the whole life of an instance; a language change takes effect only through
 * recreate().
 */
public class MainActivity extends AppCompatActivity {
				private DrawerLayout mDrawerLayout;

				ListView sideMenuListView;
				LinearLayout mDrawerLinear;
				SideMenuAdapter mSideMenuAdapter;
				SharedPreferences languagePrefs;
				SharedPreferences userPrefs;
				SharedPreferences.Editor languagePrefsEditor;
				SharedPreferences.Editor userPrefsEditor;
				/**
				 * prepareLoactionJson passes the request body from sendLocation to
				 * UpdateLocationToServer. sendLocation writes it, and the task's onPreExecute
				 * copies it inside execute() on the main thread, so each task sends the JSON built
				 * just before it started.
				 */
				String prepareLoactionJson, userId, profile_img, strFirstName, strLastName;
				/**
				 * Static so other classes can reach the drawer; it is reassigned on every
				 * onCreate, including the one that follows recreate() after a language switch.
				 */
				public static DrawerLayout drawer;
				FragmentManager fragmentManager = getSupportFragmentManager();
				/**
				 * Index of the highlighted side-menu row, handed to every new SideMenuAdapter; it
				 * starts at 0, matching the DashBoardFragment that onCreate shows first.
				 */
				int itemSelectedPostion = 0;
				TextView userName, app_version, web_site;
				Boolean settingfragment;

				CircleImageView profile_pic;

				/**
				 * Set by the first BACK press and cleared by a Handler 2000 ms later; a second
				 * press while it is still true lets the activity close.
				 */
				boolean doubleBackToExitPressedOnce = false;
				private Timer timer = new Timer();
				/**
				 * Built and connected in displayLocationSettingsRequest, which onCreate always
				 * calls, and disconnected in onDestroy.
				 */
				private GoogleApiClient googleApiClient;
				/**
				 * Last coordinates read by getGPSCoordinates. They are static, so they outlive
				 * this instance, and they are what sendLocation puts in the request body; both are
				 * null until a first successful read.
				 */
				public static Double lat, longi;
				/**
				 * Replaced by a new GPSTracker on every getGPSCoordinates call; sendLocation reads
				 * the bearing from whichever instance is current.
				 */
				GPSTracker gps;
				private GPSTracker mService;
				/**
				 * True only between onServiceConnected and an unbind or disconnect; both unbind
				 * sites, onStop and the logout callback, check it and reset it, so each unbind
				 * runs only while bound.
				 */
				private boolean mBound = false;
				/**
				 * Only fine location is requested here, and canAccessLocation checks that same
				 * permission, so a coarse-only grant counts as not granted.
				 */
				private static final String[] LOCATION_PERMS = {
												android.Manifest.permission.ACCESS_FINE_LOCATION};

				private static final int INITIAL_REQUEST = 1337;
				private static final int LOCATION_REQUEST = 3;

				private static final String TAG = "TAG";
				String fistname;
				String language;
				TextView pos;



				/**
				 * Receives the binder when a bindService call from onStart or from the permission
				 * callback connects; the cast holds because every bind intent in this class names
				 * GPSTracker.
				 */
				private final ServiceConnection mServiceConnection = new ServiceConnection() {
								@Override
								public void onServiceConnected(ComponentName className, IBinder service) {
												// Bound to GPSTracker; keep its service instance
												GPSTracker.LocalBinder binder = (GPSTracker.LocalBinder) service;
												mService = binder.getService();
												mBound = true;
								}

								@Override
								public void onServiceDisconnected(ComponentName arg0) {
												// Runs when the service's process goes away;
												// mService stays null until the system reconnects
												// it.
												mService = null;
												mBound = false;
								}
				};


				/**
				 * Each "Loaction" fix that GPSTracker broadcasts is sent to the server while this
				 * screen lives.
				 */
				private final BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
								@Override
								public void onReceive(Context context, Intent intent) {
												// getGPSCoordinates runs first because sendLocation
												// takes Latitude and Longitude from the static lat
												// and longi fields that it refreshes.
												getGPSCoordinates();
												sendLocation(gps.getLocation());
								}
				};

				Integer[] sideMenuImages;

				/**
				 * Seven labels whose indexes must match cases 0 to 6 in selectItem; reordering one
				 * without the other makes a row open the wrong screen or action.
				 */
				String[] sideMenuItems;


				@Override
				protected void onCreate(Bundle savedInstanceState) {
								super.onCreate(savedInstanceState);
								// The stored language is read once per onCreate; its value decides
								// the layout, the message strings and the drawer edge until the
								// next recreate().
								languagePrefs = getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
								languagePrefsEditor = languagePrefs.edit();
								// The default "En" gives a fresh install the English layout; the
								// later branches test only for "En", so any other stored value
								// takes the Arabic path there.
								language = languagePrefs.getString("language", "En");
								if (language.equalsIgnoreCase("En")) {
												setContentView(R.layout.activity_main);
								} else if (language.equalsIgnoreCase("Ar")) {
												setContentView(R.layout.activity_main_arabic);
								}
								userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
								// Each read falls back to "0" when the key is absent; userId goes
								// into every request body this class builds.
								userId = userPrefs.getString("userId", "0");
								profile_img = userPrefs.getString("ProfileImage", "0");
								strFirstName = userPrefs.getString("Firstname", "0");
								strLastName = userPrefs.getString("Lastname", "0");


								// The editor is kept in a field because the logout callback clears
								// all user preferences through it.
								userPrefsEditor = userPrefs.edit();

								// A tracker is needed right away for ActivatingLocationUpdated
								// below, before getGPSCoordinates replaces it on the first
								// broadcast.
								gps = new GPSTracker();
								// Registered before location updates may be started below, so
								// early broadcasts are caught. The action string must match the
								// one the broadcasts carry, and onDestroy unregisters this
								// receiver.
								LocalBroadcastManager.getInstance(this).registerReceiver(mLocationReceiver, new IntentFilter("Loaction"));


								// Updates are started from here only when Constants.BDfetching is
								// true and Constants.location_update is still false; otherwise
								// this screen leaves updates as they are.
								if (Constants.BDfetching && !Constants.location_update) {
												gps.ActivatingLocationUpdated(this);
								}


								// Header views are looked up before the requests below, because
								// the profile callback writes into userName and profile_pic.
								drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
								userName = (TextView) findViewById(R.id.username);
								profile_pic = (CircleImageView) findViewById(R.id.profile_pic);
								app_version = (TextView) findViewById(R.id.appversion);
								web_site = (TextView) findViewById(R.id.website);
				
								Log.i(TAG, "onCreate: ");

								// The version check is skipped when offline, and a localized
								// connection-error toast is shown instead. The test depends on the
								// exact sentence NetworkUtil returns when there is no network.
								if (!(NetworkUtil.getConnectivityStatusString(MainActivity.this).equalsIgnoreCase("Not connected to Internet"))) {
												new GetAppVersionApi().execute();

								} else {
												if (language.equalsIgnoreCase("En")) {
																Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
												} else {
																Toast.makeText(getApplicationContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
												}
								}

								// The dashboard is shown first whether or not the network is up;
								// this local fragmentManager hides the field of the same name.
								DashBoardFragment dashBoardFragment = new DashBoardFragment();
								FragmentManager fragmentManager = getSupportFragmentManager();
								fragmentManager.beginTransaction()
																.replace(R.id.content_frame, dashBoardFragment)
																.commit();

								// Row order fixes what selectItem does for each index: 0
								// dashboard, 1 orders, 2 earnings, 3 rating, 4 profile, 5 language
								// switch, 6 logout.
								if (language.equalsIgnoreCase("En")) {
												sideMenuItems = new String[]{
																				getResources().getString(R.string.menu_home),
																				getResources().getString(R.string.menu_order),
																				getResources().getString(R.string.menu_earning),
																				getResources().getString(R.string.menu_rating),
																				getResources().getString(R.string.menu_profile),
																				"Language",
																				"Logout"


												};
								} else {
												// Same seven positions in Arabic; any language other
												// than "En" gets this list.
												sideMenuItems = new String[]{
																				getResources().getString(R.string.side_menu_home_ar),
																				getResources().getString(R.string.side_menu_my_order_ar),
																				getResources().getString(R.string.menu_earning_ar),
																				getResources().getString(R.string.menu_rating_ar),
																				getResources().getString(R.string.menu_profile_ar),
																				"تغيير اللغة",
																				getResources().getString(R.string.side_menu_logout_ar)

												};
								}


								// Shows versionName and versionCode together as "App version v" +
								// name + "(" + code + ")". If this app's own package lookup fails,
								// the label keeps the text from its layout.
								try {
												PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
												String version = pInfo.versionName;
												int versionnum = pInfo.versionCode;
												app_version.setText("App version v" + version + "(" + versionnum + ")");

								} catch (PackageManager.NameNotFoundException e) {
												e.printStackTrace();
								}
								// The website row opens WebViewActivity with a title chosen by
								// language and a fixed URL, both passed as intent extras.
								web_site.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
																Intent mIntent = new Intent(MainActivity.this, WebViewActivity.class);
																if (language.equalsIgnoreCase("En")) {
																				mIntent.putExtra("title", "Example Studio");
																} else {
																				mIntent.putExtra("title", "استوديو مثال");
																}
																mIntent.putExtra("url", "http://www.example-studio.example/");
																startActivity(mIntent);
												}
								});

								// Both requests are only enqueued here. Their callbacks fill the
								// header and set Constants.order_size later, so a logout tap
								// before the order reply arrives sees whatever order_size held
								// already.
								new ProfileApi().execute();
								new NewOrderApi().execute();

								sideMenuListView = (ListView) findViewById(R.id.drawer_list);

								// The adapter gets the selected index so it can mark that row; the
								// Arabic row layout is used for any language other than "En".
								if (language.equalsIgnoreCase("En")) {
												mSideMenuAdapter = new SideMenuAdapter(MainActivity.this, R.layout.list_side_menu, sideMenuItems, sideMenuImages, itemSelectedPostion, language);
								} else {
												mSideMenuAdapter = new SideMenuAdapter(MainActivity.this, R.layout.list_side_menu_arabic, sideMenuItems, sideMenuImages, itemSelectedPostion, language);
								}

								sideMenuListView.setAdapter(mSideMenuAdapter);

								// Clicks go through DrawerItemClickListener, which both switches
								// the content and rebuilds this adapter with the new selection.
								sideMenuListView.setOnItemClickListener(new DrawerItemClickListener());

								// Runs on every onCreate, so after a language switch the settings
								// check and its client are built again.
								displayLocationSettingsRequest(MainActivity.this);
				}

				/**
				 * Asks Play services whether the device's location settings satisfy a
				 * high-accuracy request. When they do not, it shows the system dialog. The client
				 * stays connected until onDestroy.
				 */
				private void displayLocationSettingsRequest(Context context) {
								// connect() returns at once and the connection completes
								// asynchronously; the settings check below is issued on this
								// client.
								googleApiClient = new GoogleApiClient.Builder(context)
																.addApi(LocationServices.API).build();
								googleApiClient.connect();

								LocationRequest locationRequest = LocationRequest.create();
								locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
								// The request describes high accuracy at a 10000 ms interval, with
								// updates no faster than every 5000 ms; this client uses it only
								// for the settings check and requests no updates itself.
								locationRequest.setInterval(10000);
								locationRequest.setFastestInterval(5000);
								LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

								// setAlwaysShow(true) makes Play services show the settings dialog
								// without its "never" choice.
								builder.setAlwaysShow(true);

								PendingResult<LocationSettingsResult> result =
																LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

								result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
												@Override
												public void onResult(@NonNull LocationSettingsResult result) {
																final Status status = result.getStatus();
																// Statuses other than these three fall through the
																// switch; SUCCESS and SETTINGS_CHANGE_UNAVAILABLE
																// only log.
																switch (status.getStatusCode()) {
																				case LocationSettingsStatusCodes.SUCCESS:
																								Log.i(TAG, "All location settings are satisfied.");
																								break;
																				case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
																								Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

																								// Request code 1 tags the dialog's answer when it is
																								// returned to this activity; a SendIntentException
																								// is only logged, leaving the settings unchanged.
																								try {
																												// Show the dialog by calling startResolutionForResult().
																												status.startResolutionForResult(MainActivity.this, 1);
																								} catch (IntentSender.SendIntentException e) {
																												Log.i(TAG, "PendingIntent unable to execute request.");
																								}
																								break;
																				case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
																								Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
																								break;
																}
												}
								});
				}


				/**
				 * Switches the content first, then records the tapped row and swaps in a new
				 * adapter so the highlight moves. For row 5 the rebuild still runs on this
				 * instance after recreate() has been requested.
				 */
				private class DrawerItemClickListener implements ListView.OnItemClickListener {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
												selectItem(position);
												itemSelectedPostion = position;
												if (language.equalsIgnoreCase("En")) {
																mSideMenuAdapter = new SideMenuAdapter(MainActivity.this, R.layout.list_side_menu, sideMenuItems, sideMenuImages, itemSelectedPostion, language);
												} else {
																mSideMenuAdapter = new SideMenuAdapter(MainActivity.this, R.layout.list_side_menu_arabic, sideMenuItems, sideMenuImages, itemSelectedPostion, language);
												}
												sideMenuListView.setAdapter(mSideMenuAdapter);
												mSideMenuAdapter.notifyDataSetChanged();

								}
				}

				/**
				 * Builds a body with UserVersion, AppType "Android" and AppUserType "Driver". If
				 * the package lookup fails, Version stays null and org.json's put removes the
				 * UserVersion key instead of writing null.
				 */
				private String prepareAppVersionJson() {
								JSONObject jsonObject = new JSONObject();
								PackageInfo pInfo = null;
								String Version = null;
								try {

												pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
												Version = pInfo.versionName;
								} catch (PackageManager.NameNotFoundException e) {
												e.printStackTrace();
								}

								try {
												jsonObject.put("UserVersion", Version);
												jsonObject.put("AppType", "Android");
												jsonObject.put("AppUserType", "Driver");

								} catch (JSONException e) {
												e.printStackTrace();
								}
								Log.i(TAG, "prepareAppVersionJson: " + jsonObject.toString());
								return jsonObject.toString();
				}

				/**
				 * Sends the installed version to the server. The shared loading dialog opened in
				 * onPreExecute is closed at the end of onResponse and of onFailure, so every reply
				 * path closes it.
				 */
				private class GetAppVersionApi extends AsyncTask<String, Integer, String> {
								String inputStr;

								@Override
								protected void onPreExecute() {
												super.onPreExecute();
												// The body is built on the main thread before the
												// background step, which only reads inputStr.
												inputStr = prepareAppVersionJson();
												Constants.showLoadingDialog(MainActivity.this);
								}

								@Override
								protected String doInBackground(String... params) {
												// Connectivity is sampled before the call, so
												// onFailure can tell an offline device from a server
												// that could not be reached.
												final String status = NetworkUtil.getConnectivityStatusString(MainActivity.this);
												APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);
												retrofit2.Call<AppVersionList> appVersionCall = apiInterface.getAppVersion(RequestBody.create(MediaType.parse("application/json"), inputStr));
												// enqueue returns at once and doInBackground returns
												// null before any reply; Retrofit on Android
												// delivers these callbacks on the main thread, so
												// they can show toasts and dialogs directly.
												appVersionCall.enqueue(new retrofit2.Callback<AppVersionList>() {
																@Override
																public void onResponse(retrofit2.Call<AppVersionList> call, Response<AppVersionList> response) {
																				if (response.isSuccessful()) {
																								try {
																												AppVersionList appVersionList = response.body();
																												// A false status shows nothing, and the loading
																												// dialog is still closed below.
																												if (appVersionList.getStatus()) {

																																// Severity "2" forces the update popup
																																if (String.valueOf(appVersionList.getData().getUpdateSeverity()).equals("2")) {
																																				// The popup cannot be cancelled by BACK or by an
																																				// outside tap; its only exit is the update button,
																																				// which finishes this activity.
																																				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this);
																																				View promptsView = getLayoutInflater().inflate(language.equalsIgnoreCase("En") ? R.layout.app_version_popup : R.layout.app_version_popup_arabic, null);
																																				builder.setView(promptsView);
																																				builder.setCancelable(false);
																																				final TextView ok = (TextView) promptsView.findViewById(R.id.update_now);

																																				final android.app.AlertDialog updateDialog = builder.create();
																																				updateDialog.show();

																																				ok.setOnClickListener(new View.OnClickListener() {
																																								@Override
																																								public void onClick(View view) {
																																												updateDialog.dismiss();


																																												// Opens this app's store listing through
																																												// ACTION_VIEW, then finish() closes this screen
																																												// behind it.
																																												startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cs.chefdriver")));
																																												finish();
																																								}
																																				});

																																				// The window is made transparent so only the custom
																																				// layout shows, then widened to 85% of the display
																																				// width: on a 1080-pixel-wide screen (int)(0.85 *
																																				// 1080) gives 918 pixels, with the height wrapping
																																				// the content.
																																				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

																																				Window mWindow = updateDialog.getWindow();
																																				mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
																																				lp.copyFrom(mWindow.getAttributes());


																																				Display mDisplay = getWindowManager().getDefaultDisplay();
																																				Point mSize = new Point();
																																				mDisplay.getSize(mSize);
																																				double width = mSize.x;
																																				lp.width = (int) (0.85 * width);

																																				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
																																				mWindow.setAttributes(lp);
																																}
																																// The server's message is toasted on any true
																																// status, whether or not the popup appeared.
																																Toast.makeText(MainActivity.this, appVersionList.getMessage(), Toast.LENGTH_SHORT).show();

																												}
																								} catch (Exception e) {
																												e.printStackTrace();
																												if (language.equalsIgnoreCase("En")) {
																																Toast.makeText(MainActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
																												} else {
																																Toast.makeText(MainActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
																												}
																								}
																				} else {
																								if (language.equalsIgnoreCase("En")) {
																												Toast.makeText(MainActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
																								} else {
																												Toast.makeText(MainActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
																								}
																								Log.i(TAG, "onResponse: ");
																				}
																				Constants.closeLoadingDialog();

																}

																@Override
																public void onFailure(retrofit2.Call<AppVersionList> call, Throwable t) {
																				Log.d(TAG, "onFailure: " + t.toString());

																				// The status sampled before the call picks the
																				// message: a connection error when the device was
																				// offline, otherwise cannot-reach-server.
																				if (status.equalsIgnoreCase("Not connected to Internet")) {
																								if (language.equalsIgnoreCase("En")) {
																												Toast.makeText(MainActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
																								} else {
																												Toast.makeText(MainActivity.this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
																								}
																				} else {
																								if (language.equalsIgnoreCase("En")) {
																												Toast.makeText(MainActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
																								} else {
																												Toast.makeText(MainActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
																								}
																								Log.i(TAG, "onFailure: " + t);
																				}
																				Constants.closeLoadingDialog();
																}
												});

												return null;
								}
				}

				/**
				 * Builds the location body and posts it only when a network is up. Latitude and
				 * Longitude come from the static fields that getGPSCoordinates sets; if either is
				 * null, put removes that key from the body.
				 */
				private void sendLocation(Location location) {
								final JSONObject jsonObject = new JSONObject();
								try {
												jsonObject.put("UserId", userId);
												jsonObject.put("Latitude", lat);
												jsonObject.put("Longitude", longi);
												// A missing push token is replaced with "-1" in the
												// shared static itself, so later bodies built from
												// it, such as the logout request, also send "-1".
												if (SplashScreenActivity.regId == null) {
																SplashScreenActivity.regId = "-1";
												}

												jsonObject.put("DeviceToken", SplashScreenActivity.regId);
												// rotation is the bearing of the tracker's current
												// location, which Location reports in degrees.
												jsonObject.put("rotation", gps.getLocation().getBearing());

								} catch (JSONException e) {
												e.printStackTrace();
								}
								// The body is left in prepareLoactionJson for the task's
								// onPreExecute to copy, so this assignment must come before
								// execute().
								prepareLoactionJson = jsonObject.toString();
								// When offline, each incoming fix produces a connection-error
								// toast, and nothing is queued to be sent later.
								if (!(NetworkUtil.getConnectivityStatusString(MainActivity.this).equalsIgnoreCase("Not connected to Internet"))) {
												new UpdateLocationToServer().execute();
								} else {
												if (language.equalsIgnoreCase("En")) {
																Toast.makeText(MainActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
												} else {
																Toast.makeText(getApplicationContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
												}
								}

				}

				/**
				 * Posts the latest location. A successful reply is only read, an HTTP error shows
				 * a cannot-reach-server toast, and a network failure is silent.
				 */
				private class UpdateLocationToServer extends AsyncTask<String, String, String> {
								String inputStr;

								@Override
								protected void onPreExecute() {
												super.onPreExecute();
												// Copies the shared field at start, so a later
												// sendLocation that overwrites it does not change
												// what this task sends.
												inputStr = prepareLoactionJson;
								}

								@Override
								protected String doInBackground(String... params) {
												NetworkUtil.getConnectivityStatusString(MainActivity.this);
												APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);
												retrofit2.Call<LocationUpdateResponse> locationUpdateCall = apiInterface.getlocationupdate(RequestBody.create(MediaType.parse("application/json"), inputStr));
												locationUpdateCall.enqueue(new retrofit2.Callback<LocationUpdateResponse>() {
																@Override
																public void onResponse(retrofit2.Call<LocationUpdateResponse> call, Response<LocationUpdateResponse> response) {
																				// A 2xx reply needs no further action; any exception
																				// from a null body is only printed.
																				if (response.isSuccessful()) {
																								try {
																												LocationUpdateResponse locationUpdateResponse = response.body();
																												locationUpdateResponse.getStatus();
																								} catch (Exception e) {
																												e.printStackTrace();
																								}
																				} else {
																								if (language.equalsIgnoreCase("En")) {
																												Toast.makeText(MainActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
																								} else {
																												Toast.makeText(MainActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
																								}
																				}

																}

																@Override
																public void onFailure(retrofit2.Call<LocationUpdateResponse> call, Throwable t) {
																}
												});

												return null;
								}
				}

				@Override
				protected void onPause() {
								super.onPause();
				}


				// function to get the current location
				public void getGPSCoordinates() {
								// A new tracker replaces the field on every call, and the
								// receiver's sendLocation, which runs right after, reads this
								// tracker's location.
								gps = new GPSTracker();
								if (gps != null) {
												// check if GPS enabled
												if (gps.canGetLocation()) {

																// Only a successful read updates the static
																// coordinates; otherwise they keep the values from
																// the last good read, and the tracker's settings
																// alert is shown.
																lat = gps.getLatitude();
																longi = gps.getLongitude();

												} else {

																gps.showSettingsAlert();
												}
								}
				}

				/**
				 * Checks only fine location; onStart and the permission callback both decide
				 * through this method.
				 */
				private boolean canAccessLocation() {
								return (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
				}

				private boolean canAccessCoarseLocation() {
								return (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
				}

				/**
				 * Turns ActivityCompat.checkSelfPermission into a boolean for one permission at a
				 * time.
				 */
				private boolean hasPermission(String perm) {
								return (ActivityCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED);
				}

				/**
				 * Binding the service happens here only after a grant. A denial leaves the service
				 * unbound and shows a toast. The answers to the drawer screens' requests go on to
				 * them through super.
				 */
				@Override
				public void onRequestPermissionsResult(int requestCode,
				                                       String[] permissions,
				                                       int[] grantResults) {
								super.onRequestPermissionsResult(requestCode, permissions, grantResults);
								switch (requestCode) {

												// This value must stay equal to the code passed to
												// requestPermissions in onStart. Any other code
												// falls through and is ignored.
												case LOCATION_REQUEST:
																// The current permission state is checked instead of
																// grantResults, so the outcome matches what the
																// system holds at this moment.
																if (canAccessLocation()) {
																				Constants.location_perm = false;
																				// BIND_AUTO_CREATE creates the service if needed;
																				// mBound becomes true only once mServiceConnection
																				// reports the connection.
																				bindService(new Intent(this, GPSTracker.class), mServiceConnection, Context.BIND_AUTO_CREATE);


																} else {
																				Constants.location_perm = true;
																				Toast.makeText(this, "Location permission denied", Toast.LENGTH_LONG).show();
																}

																break;
								}

				}


				@Override
				protected void onStart() {
								super.onStart();
								Log.i(TAG, "onStart: ");
								// Below API 23 permissions are granted at install time, so the
								// service is bound without asking.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
												if (canAccessLocation()) {
																bindService(new Intent(this, GPSTracker.class), mServiceConnection, Context.BIND_AUTO_CREATE);

												} else {
																Log.i(TAG, "onStart: ");
																// This disclosure dialog comes before the system
																// prompt, on every start while the permission is
																// missing. It cannot be cancelled, so the driver
																// must choose Allow or Don't Allow.
																AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
																View promptsView = getLayoutInflater().inflate(language.equalsIgnoreCase("En") ? R.layout.alert_dialog : R.layout.alert_dialog_arabic, null);
																builder.setView(promptsView);
																builder.setCancelable(false);
																final TextView title = (TextView) promptsView.findViewById(R.id.title);
																final TextView desc = (TextView) promptsView.findViewById(R.id.desc);
																final TextView pos = (TextView) promptsView.findViewById(R.id.pos_btn);
																final TextView ngt = (TextView) promptsView.findViewById(R.id.ngt_btn);
																final View vert_line = promptsView.findViewById(R.id.vert_line);
																// The span offsets below index into this exact
																// string, so editing the text shifts where the link
																// and the bold style land.
																String text = "We will collect ur location even the app is closed or running in background , if the online button is active in the app. We collect location to assign orders and track the order as it helps us to provide a better service. You can turn off location data any time in yours phone's device settings. Learn more:  Privacy Policy";
																SpannableString spannableString = new SpannableString(text);
																// Tapping the linked words opens the privacy policy
																// in WebViewActivity, passing the title and URL as
																// extras.
																ClickableSpan clickableSpan = new ClickableSpan() {
																				@Override
																				public void onClick(View textView) {
																								Intent mIntent = new Intent(MainActivity.this,WebViewActivity.class);
																								mIntent.putExtra("title","Privacy Policy");
																								mIntent.putExtra("url","http://app.driver-portal.example/PrivacyPolicy/DriverAppPrivacypolicy");
																								startActivity(mIntent);
																				}
																};
																final AlertDialog locationDialog = builder.create();
																// "Privacy Policy" at the end of the text becomes a bold link
																spannableString.setSpan(clickableSpan, 309 , 323, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
																spannableString.setSpan(new StyleSpan(Typeface.BOLD), 309, 323, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
																desc.setText(spannableString);
																desc.setMovementMethod(LinkMovementMethod.getInstance());
																title.setText("Allow \"Chef\" to access your location even when you are not using the app?");
																pos.setText("Allow");
																ngt.setText("Don't Allow");
																locationDialog.show();
																pos.setOnClickListener(new View.OnClickListener() {
																				@Override
																				public void onClick(View v) {
																								// The request code must match the case in
																								// onRequestPermissionsResult, which is the only code
																								// handled there.
																								requestPermissions(LOCATION_PERMS, LOCATION_REQUEST);
																								locationDialog.dismiss();

																				}
																});
																// Declining sets Constants.location_perm to true and
																// replaces the content with a new DashBoardFragment;
																// the service stays unbound.
																ngt.setOnClickListener(new View.OnClickListener() {
																				@Override
																				public void onClick(View v) {
																								Constants.location_perm = true;


																								DashBoardFragment dashBoardFragment = new DashBoardFragment();
																								FragmentManager fragmentManager = getSupportFragmentManager();
																								fragmentManager.beginTransaction()
																																.replace(R.id.content_frame, dashBoardFragment)
																																.commit();
																								locationDialog.dismiss();
																				}
																});

																// Same sizing as the update popup: a transparent
																// window set to 85% of the display width, with the
																// height wrapping the content.
																WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
																Window mWindow = locationDialog.getWindow();
																mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
																lp.copyFrom(mWindow.getAttributes());

																Display mDisplay = getWindowManager().getDefaultDisplay();
																Point mSize = new Point();
																mDisplay.getSize(mSize);
																double width = mSize.x;
																lp.width = (int) (0.85 * width);

																lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
																mWindow.setAttributes(lp);
												}
								} else {
												bindService(new Intent(this, GPSTracker.class), mServiceConnection, Context.BIND_AUTO_CREATE);
								}
				}

				@Override
				protected void onDestroy() {
								// Undoes the registration made in onCreate, so a destroyed
								// activity posts no more locations.
								LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocationReceiver);
								timer.cancel();
								// The client was connected in displayLocationSettingsRequest
								// during onCreate.
								googleApiClient.disconnect();
								super.onDestroy();
				}

				@Override
				protected void onStop() {
								// Unbind from the service
								if (mBound) {
												unbindService(mServiceConnection);
												mBound = false;
								}
								super.onStop();
				}

				/**
				 * Sends the logout request. On a true status it tears down location tracking and
				 * the stored session, then moves to SignInActivity; on a false status the user
				 * stays signed in and sees the server's message.
				 */
				private class GetLogoutApi extends AsyncTask<String, Integer, String> {

								String inputStr;

								@Override
								protected void onPreExecute() {
												super.onPreExecute();
												// The body is built before the loading dialog opens;
												// the dialog is closed at the end of both callbacks.
												inputStr = prepareLogoutJson();
												Constants.showLoadingDialog(MainActivity.this);
								}

								@Override
								protected String doInBackground(String... params) {
												final String status = NetworkUtil.getConnectivityStatusString(MainActivity.this);
												APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);
												retrofit2.Call<LogoutResponse> logoutCall = apiInterface.getLogout(RequestBody.create(MediaType.parse("application/json"), inputStr));
												logoutCall.enqueue(new retrofit2.Callback<LogoutResponse>() {
																@Override
																public void onResponse(retrofit2.Call<LogoutResponse> call, Response<LogoutResponse> response) {
																				if (response.isSuccessful()) {
																								try {
																												LogoutResponse logoutResponse = response.body();

																												if (logoutResponse.getStatus()) {
																																String des = logoutResponse.getMessage();

																																// The service is unbound and location updates
																																// removed while this activity still exists, before
																																// the preferences are cleared and finish() runs.
																																if (mBound) {
																																				unbindService(mServiceConnection);
																																				mBound = false;
																																}
																																gps.removeLocationUpdates(MainActivity.this);
																																userPrefsEditor.clear();
																																// commit writes synchronously, so every user key,
																																// userId included, is gone before SignInActivity
																																// starts.
																																userPrefsEditor.commit();
																																Intent loginIntent = new Intent(MainActivity.this, SignInActivity.class);
																																startActivity(loginIntent);
																																finish();

																																// English shows getMessage and any other language
																																// shows getMessageAr; the toast still appears after
																																// finish() because toasts are not tied to this
																																// activity's window.
																																if (language.equalsIgnoreCase("En")) {
																																				Toast.makeText(MainActivity.this, des, Toast.LENGTH_SHORT).show();
																																} else {
																																				Toast.makeText(MainActivity.this, logoutResponse.getMessageAr(), Toast.LENGTH_SHORT).show();
																																}
																												} else {
																																// A false status keeps the session and shows the
																																// server's message in a one-button dialog, with its
																																// title and button in the current language.
																																if (language.equalsIgnoreCase("En")) {
																																				Constants.showOneButtonAlertDialog(logoutResponse.getMessage(), getResources().getString(R.string.app_name), getResources().getString(R.string.ok), MainActivity.this);
																																} else {
																																				Constants.showOneButtonAlertDialog(logoutResponse.getMessageAr(), getResources().getString(R.string.app_name_ar), getResources().getString(R.string.ok_ar), MainActivity.this);
																																}
																												}

																								} catch (Exception e) {
																												e.printStackTrace();
																												if (language.equalsIgnoreCase("En")) {
																																Toast.makeText(MainActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
																												} else {
																																Toast.makeText(MainActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
																												}

																								}
																				} else {
																								if (language.equalsIgnoreCase("En")) {
																												Toast.makeText(MainActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
																								} else {
																												Toast.makeText(MainActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
																								}
																				}
																				Constants.closeLoadingDialog();

																}

																@Override
																public void onFailure(retrofit2.Call<LogoutResponse> call, Throwable t) {

																				// A failure leaves the session in place, with the
																				// message chosen by the connectivity sampled before
																				// the call.
																				if (status.equalsIgnoreCase("Not connected to Internet")) {
																								if (language.equalsIgnoreCase("En")) {
																												Toast.makeText(MainActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
																								} else {
																												Toast.makeText(MainActivity.this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
																								}
																				} else {
																								if (language.equalsIgnoreCase("En")) {
																												Toast.makeText(MainActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
																								} else {
																												Toast.makeText(MainActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
																								}
																				}

																				Constants.closeLoadingDialog();
																}
												});

												return null;
								}
				}

				/**
				 * UserType is sent as the number 3. If regId is null, put removes DeviceToken from
				 * the body, unless sendLocation has already set it to "-1".
				 */
				private String prepareLogoutJson() {
								JSONObject jsonObject = new JSONObject();
								try {
												jsonObject.put("UserType", 3);
												jsonObject.put("UserId", userId);
												jsonObject.put("DeviceToken",SplashScreenActivity.regId);

								} catch (JSONException e) {
												e.printStackTrace();
								}
								return jsonObject.toString();
				}


				/**
				 * Positions 0 to 4 each put a new fragment instance into content_frame, so going
				 * back to a row rebuilds that screen; 5 and 6 leave the content as it is. After
				 * each case the drawer closes on the current language's edge, START for English
				 * and END otherwise.
				 */
				public void selectItem(int position) {
								switch (position) {

												case 0:

																DashBoardFragment dashBoardFragment = new DashBoardFragment();
																FragmentManager fragmentManager = getSupportFragmentManager();
																fragmentManager.beginTransaction()
																								.replace(R.id.content_frame, dashBoardFragment)
																								.commit();

																if (language.equalsIgnoreCase("En")) {
																				drawer.closeDrawer(GravityCompat.START);
																} else {
																				drawer.closeDrawer(GravityCompat.END);
																}

																break;
												case 1:
																OrderHistoryFragment orderHistoryFragment = new OrderHistoryFragment();
																FragmentManager fragmentManager1 = getSupportFragmentManager();
																fragmentManager1.beginTransaction()
																								.replace(R.id.content_frame, orderHistoryFragment)
																								.commit();

																if (language.equalsIgnoreCase("En")) {
																				drawer.closeDrawer(GravityCompat.START);
																} else {
																				drawer.closeDrawer(GravityCompat.END);
																}
																break;
												case 2:
																EarningFragment earningsFragment = new EarningFragment();
																FragmentManager fragmentManager2 = getSupportFragmentManager();
																fragmentManager2.beginTransaction()
																								.replace(R.id.content_frame, earningsFragment)
																								.commit();

																if (language.equalsIgnoreCase("En")) {
																				drawer.closeDrawer(GravityCompat.START);
																} else {
																				drawer.closeDrawer(GravityCompat.END);
																}
																break;
												case 3:
																RatingActivity ratingFragment = new RatingActivity();
																FragmentManager fragmentManager3 = getSupportFragmentManager();
																fragmentManager3.beginTransaction()
																								.replace(R.id.content_frame, ratingFragment)
																								.commit();

																if (language.equalsIgnoreCase("En")) {
																				drawer.closeDrawer(GravityCompat.START);
																} else {
																				drawer.closeDrawer(GravityCompat.END);
																}
																break;

												case 4:
																ProfileFragment profileFragment = new ProfileFragment();
																FragmentManager fragmentManager4 = getSupportFragmentManager();
																fragmentManager4.beginTransaction()
																								.replace(R.id.content_frame, profileFragment)
																								.commit();

																if (language.equalsIgnoreCase("En")) {
																				drawer.closeDrawer(GravityCompat.START);
																} else {
																				drawer.closeDrawer(GravityCompat.END);
																}
																break;
												// Flips the stored language and commits
												// synchronously before recreate(), so the next
												// onCreate reads the new value. The close call below
												// still uses the old language, which matches the
												// edge this layout placed the drawer on.
												case 5:

																if (language.equalsIgnoreCase("En")) {
																				languagePrefsEditor.putString("language", "Ar");
																				languagePrefsEditor.commit();
																				MainActivity.this.recreate();
																} else {
																				languagePrefsEditor.putString("language", "En");
																				languagePrefsEditor.commit();
																				MainActivity.this.recreate();
																}

																if (language.equalsIgnoreCase("En")) {
																				drawer.closeDrawer(GravityCompat.START);
																} else {
																				drawer.closeDrawer(GravityCompat.END);
																}
																break;
												case 6:


																// Logout is refused while the last order-list reply
																// reported any orders; this class sets order_size
																// only from that list's size in NewOrderApi.
																if (Constants.order_size > 0) {
																				Constants.showOneButtonAlertDialog("Please complete your orders first",getResources().getString(R.string.app_name),getResources().getString(R.string.ok),MainActivity.this);
																} else {
																				// The confirmation dialog uses the same custom
																				// layout as the location disclosure and cannot be
																				// cancelled except through its two buttons.
																				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
																				View promptsView = getLayoutInflater().inflate(language.equalsIgnoreCase("En") ? R.layout.alert_dialog : R.layout.alert_dialog_arabic, null);
																				builder.setView(promptsView);
																				builder.setCancelable(false);
																				final TextView title = (TextView) promptsView.findViewById(R.id.title);
																				final TextView desc = (TextView) promptsView.findViewById(R.id.desc);
																				final TextView pos = (TextView) promptsView.findViewById(R.id.pos_btn);
																				final TextView ngt = (TextView) promptsView.findViewById(R.id.ngt_btn);
																				final View vert_line = promptsView.findViewById(R.id.vert_line);
																				if (language.equalsIgnoreCase("En")) {
																								title.setText(getResources().getString(R.string.app_name));
																								desc.setText("Are You Sure to Logout ?");
																				} else {
																								title.setText(getResources().getString(R.string.app_name_ar));
																								desc.setText("هل انت متأكد من تسجيل الخروج؟");
																				}
																				final AlertDialog logoutDialog = builder.create();
																				logoutDialog.show();
																				pos.setOnClickListener(new View.OnClickListener() {
																								@Override
																								public void onClick(View v) {
																												// The dialog closes right after the task starts; the
																												// task's own loading dialog then covers the request.
																												new GetLogoutApi().execute();
																												logoutDialog.dismiss();

																								}
																				});

																				ngt.setOnClickListener(new View.OnClickListener() {
																								@Override
																								public void onClick(View v) {


																												logoutDialog.dismiss();
																								}
																				});

																				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
																				Window mWindow = logoutDialog.getWindow();
																				mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
																				lp.copyFrom(mWindow.getAttributes());

																				Display mDisplay = getWindowManager().getDefaultDisplay();
																				Point mSize = new Point();
																				mDisplay.getSize(mSize);
																				double width = mSize.x;
																				lp.width = (int) (0.85 * width);

																				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
																				mWindow.setAttributes(lp);
																}

																if (language.equalsIgnoreCase("En")) {
																				drawer.closeDrawer(GravityCompat.START);
																} else {
																				drawer.closeDrawer(GravityCompat.END);
																}
																break;
								}
				}

				/**
				 * Uses reflection to reach the private mShiftingMode field of the menu view and
				 * sets it to false. A menu view without that field ends in the
				 * NoSuchFieldException log, and the items are left unchanged.
				 */
				private void disableShiftMode(BottomNavigationView view) {
								BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
								try {
												Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
												shiftingMode.setAccessible(true);
												shiftingMode.setBoolean(menuView, false);
												shiftingMode.setAccessible(false);
												// Each item gets 15 pixels of top padding and has
												// its checked state set again from its menu item, so
												// it redraws with shifting turned off.
												for (int i = 0; i < menuView.getChildCount(); i++) {
																BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
																item.setPadding(0, 15, 0, 0);
																//noinspection RestrictedApi
																item.setChecked(item.getItemData().isChecked());
												}
								} catch (NoSuchFieldException e) {
												Log.e("BNVHelper", "Unable to get shift mode field", e);
								} catch (IllegalAccessException e) {
												Log.e("BNVHelper", "Unable to change value of shift mode", e);
								}
				}

				/**
				 * Opens the drawer when it is closed and closes it when it is open, on START for
				 * English and END for any other language.
				 */
				public void menuClick() {
								if (language.equalsIgnoreCase("En")) {
												if (drawer.isDrawerOpen(GravityCompat.START)) {
																drawer.closeDrawer(GravityCompat.START);
												} else {
																drawer.openDrawer(GravityCompat.START);
												}
								} else {
												if (drawer.isDrawerOpen(GravityCompat.END)) {
																drawer.closeDrawer(GravityCompat.END);
												} else {
																drawer.openDrawer(GravityCompat.END);
												}
								}
				}

				@Override
				public void onBackPressed() {
								// Looked up again here; it is the same view the static drawer
								// field holds, since both come from R.id.drawer_layout in this
								// content.
								DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

								if (language.equalsIgnoreCase("En")) {
												// An open drawer takes the press. Otherwise the
												// first press only sets the flag: presses at 0 ms
												// and 1500 ms leave the activity, while presses at 0
												// ms and 2500 ms each just show the toast, since the
												// Handler cleared the flag at 2000 ms.
												if (drawer.isDrawerOpen(GravityCompat.START)) {
																drawer.closeDrawer(GravityCompat.START);
												} else if (!doubleBackToExitPressedOnce) {
																this.doubleBackToExitPressedOnce = true;
																Toast.makeText(this, "Press BACK again to exit.", Toast.LENGTH_SHORT).show();

																new Handler().postDelayed(new Runnable() {

																				@Override
																				public void run() {
																								doubleBackToExitPressedOnce = false;
																				}
																}, 2000);
												} else {
																super.onBackPressed();
												}
								} else {
												// Same double-press rule for the Arabic layout,
												// whose drawer sits on the END edge.
												if (drawer.isDrawerOpen(GravityCompat.END)) {
																drawer.closeDrawer(GravityCompat.END);
												} else if (!doubleBackToExitPressedOnce) {
																this.doubleBackToExitPressedOnce = true;
																Toast.makeText(this, "Press BACK again to exit.", Toast.LENGTH_SHORT).show();

																new Handler().postDelayed(new Runnable() {

																				@Override
																				public void run() {
																								doubleBackToExitPressedOnce = false;
																				}
																}, 2000);
												} else {
																super.onBackPressed();
												}
								}

				}


				/**
				 * Fetches the profile for the drawer header. It opens its own loader dialog at 45%
				 * of the display width, 486 pixels on a 1080-pixel screen, and dismisses it in
				 * both callbacks.
				 */
				private class ProfileApi extends AsyncTask<String, String, String> {
								String inputStr;
								android.app.AlertDialog loaderDialog = null;

								@Override
								protected void onPreExecute() {
												super.onPreExecute();
												// The body holds only UserId, built before the
												// loader appears.
												inputStr = prepareProfileJson();

												android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this);
												View promptsView = getLayoutInflater().inflate(R.layout.progress_bar_alert, null);
												builder.setView(promptsView);
												builder.setCancelable(false);
												loaderDialog = builder.create();
												loaderDialog.show();
												WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
												Window mWindow = loaderDialog.getWindow();
												mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
												lp.copyFrom(mWindow.getAttributes());


												Display mDisplay = getWindowManager().getDefaultDisplay();
												Point mSize = new Point();
												mDisplay.getSize(mSize);
												double width = mSize.x;
												lp.width = (int) (0.45 * width);
												lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
												mWindow.setAttributes(lp);
								}

								@Override
								protected String doInBackground(String... params) {
												final String status = NetworkUtil.getConnectivityStatusString(MainActivity.this);
												APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);
												retrofit2.Call<ProfileResponse> profileCall = apiInterface.getProfile(RequestBody.create(MediaType.parse("application/json"), inputStr));
												profileCall.enqueue(new retrofit2.Callback<ProfileResponse>() {
																@Override
																public void onResponse(retrofit2.Call<ProfileResponse> call, Response<ProfileResponse> response) {
																				if (response.isSuccessful()) {
																								ProfileResponse profileResponse = response.body();
																								// A true status fills the header: Glide loads
																								// IMAGE_URL followed by the returned image path into
																								// profile_pic, and the name shows as first and last
																								// name joined by one space.
																								if (profileResponse.getStatus()) {
																												String UserId = String.valueOf(profileResponse.getData().getUserId());
																												if (profileResponse.getStatus()) {
																																Glide.with(MainActivity.this)
																																								.load(Constants.IMAGE_URL + profileResponse.getData().getProfileImage())
																																								.into(profile_pic);
																																userName.setText(profileResponse.getData().getFirstName() + " " + profileResponse.getData().getLastName());

																												}

																								} else {
																												if (language.equalsIgnoreCase("En")) {
																																Constants.showOneButtonAlertDialog(profileResponse.getMessage(), getResources().getString(R.string.app_name), getResources().getString(R.string.ok), MainActivity.this);
																												} else {
																																Constants.showOneButtonAlertDialog(profileResponse.getMessageAr(), getResources().getString(R.string.app_name_ar), getResources().getString(R.string.ok_ar), MainActivity.this);
																												}

																								}

																				} else {
																								// A non-2xx reply picks its toast from the
																								// connectivity sampled before the call, as onFailure
																								// does.
																								if (status.equalsIgnoreCase("Not connected to Internet")) {
																												if (language.equalsIgnoreCase("En")) {
																																Toast.makeText(MainActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
																												} else {
																																Toast.makeText(MainActivity.this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
																												}
																								} else {
																												if (language.equalsIgnoreCase("En")) {
																																Toast.makeText(MainActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
																												} else {
																																Toast.makeText(MainActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
																												}
																								}
																				}
																				if (loaderDialog != null) {
																								loaderDialog.dismiss();
																				}
																}

																@Override
																public void onFailure(retrofit2.Call<ProfileResponse> call, Throwable t) {
																				if (status.equalsIgnoreCase("Not connected to Internet")) {
																								if (language.equalsIgnoreCase("En")) {
																												Toast.makeText(MainActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
																								} else {
																												Toast.makeText(MainActivity.this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
																								}
																				} else {
																								if (language.equalsIgnoreCase("En")) {
																												Toast.makeText(MainActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
																								} else {
																												Toast.makeText(MainActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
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


				private String prepareProfileJson() {
								JSONObject jsonObject = new JSONObject();
								try {
												jsonObject.put("UserId", userId);

								} catch (JSONException e) {
												e.printStackTrace();
								}
								return jsonObject.toString();
				}

				/**
				 * Fetches the driver's order list only to record its size in Constants.order_size
				 * for the logout check; a failure or a false status leaves the old value.
				 */
				private class NewOrderApi extends AsyncTask<String, String, String> {
								String inputStr;
								android.app.AlertDialog loaderDialog = null;

								@Override
								protected void onPreExecute() {
												super.onPreExecute();
												inputStr = prepareNewOrderJson();
								}

								@Override
								protected String doInBackground(String... params) {
												NetworkUtil.getConnectivityStatusString(MainActivity.this);
												APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);
												retrofit2.Call<OrderListResponse> orderListCall = apiInterface.getorderList(RequestBody.create(MediaType.parse("application/json"), inputStr));
												orderListCall.enqueue(new retrofit2.Callback<OrderListResponse>() {
																@Override
																public void onResponse(retrofit2.Call<OrderListResponse> call, Response<OrderListResponse> response) {
																				if (response.isSuccessful()) {
																								try {
																												OrderListResponse orderlist = response.body();
																												if (orderlist.getStatus()) {
																																// The size is stored only on a true status; an empty
																																// list stores 0, which lets logout proceed.
																																Constants.order_size = orderlist.getData().size();
																												}
																								} catch (Exception e) {
																												e.printStackTrace();
																								}

																				}

																}

																@Override
																public void onFailure(retrofit2.Call<OrderListResponse> call, Throwable t) {
																}
												});

												return null;
								}
				}

				private String prepareNewOrderJson() {
								JSONObject jsonObject = new JSONObject();
								try {
												jsonObject.put("UserId", userId);

								} catch (JSONException e) {
												e.printStackTrace();
								}
								return jsonObject.toString();
				}

				/**
				 * Maps the active network to 0, 1 or 2, and then to a fixed sentence. Callers
				 * compare against "Not connected to Internet", so that text and those checks must
				 * change together.
				 */
				public static class NetworkUtil {
								static int TYPE_WIFI = 1;
								static int TYPE_MOBILE = 2;
								static int TYPE_NOT_CONNECTED = 0;


								public static int getConnectivityStatus(Context context) {
												ConnectivityManager cm = (ConnectivityManager) context
																.getSystemService(Context.CONNECTIVITY_SERVICE);

												// No active network gives null here and falls
												// through to TYPE_NOT_CONNECTED; an active network
												// that is neither Wi-Fi nor mobile also returns
												// TYPE_NOT_CONNECTED.
												NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
												if (null != activeNetwork) {
																if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
																				return TYPE_WIFI;

																if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
																				return TYPE_MOBILE;
												}
												return TYPE_NOT_CONNECTED;
								}


								/**
								 * getConnectivityStatus returns only 0, 1 or 2, so status is
								 * always one of the three sentences and never null.
								 */
								public static String getConnectivityStatusString(Context context) {
												int conn = getConnectivityStatus(context);
												String status = null;
												if (conn == TYPE_WIFI) {
																status = "Wifi enabled";
												} else if (conn == TYPE_MOBILE) {
																status = "Mobile data enabled";
												} else if (conn == TYPE_NOT_CONNECTED) {
																status = "Not connected to Internet";
												}
												return status;
								}
				}

}
