package com.cs.chefdriver.Utils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cs.chefdriver.Constants;

/**
 * Follows the driver's position through the platform LocationManager, from the GPS and network
 * providers. The listener, the last fix and the context are shared by all instances, so a tracker
 * made with "new" (as the screens do) reads the same position, and one instance can stop the
 * updates another started. Each fix updates lat, longi and rotate and is broadcast locally with
 * action "Loaction" and extras "latitude", "longitude" (double) and "bearing" (float).
 * MainActivity binds it as a service between onStart and onStop.
 */
public class GPSTracker extends Service {

    // Matches the 5 s fastest interval of MainActivity's location settings request.
    private static final long MIN_TIME_BW_UPDATES = 5000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;

    /**
     * The last known position and bearing. lat and longi stay null until a position is known.
     */
    public static Double lat, longi;
    public static float rotate;

    /**
     * The context last handed to ActivatingLocationUpdated or removeLocationUpdates (the bound
     * service itself if none was). showSettingsAlert shows its dialog on it.
     */
    private static Context mContext;
    private static Location location;

    private boolean canGetLocation = false;
    private final IBinder mBinder = new LocalBinder();

    private static final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            store(fix);
            Intent intent = new Intent("Loaction");
            intent.putExtra("latitude", fix.getLatitude());
            intent.putExtra("longitude", fix.getLongitude());
            intent.putExtra("bearing", fix.getBearing());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public GPSTracker() {
    }

    public class LocalBinder extends Binder {
        public GPSTracker getService() {
            return GPSTracker.this;
        }
    }

    /**
     * Binding starts the updates under the same rule as MainActivity.onCreate, which covers a
     * permission granted after that ran.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (mContext == null) {
            mContext = this;
        }
        if (Constants.BDfetching && !Constants.location_update) {
            ActivatingLocationUpdated(mContext);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private static void store(Location fix) {
        location = fix;
        lat = fix.getLatitude();
        longi = fix.getLongitude();
        rotate = fix.getBearing();
    }

    private static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts updates from the GPS and network providers the device has, delivered on the main
     * thread. Without the fine location permission nothing starts and location_update stays false.
     */
    public void ActivatingLocationUpdated(Context context) {
        mContext = context;
        if (!hasPermission(context)) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener, Looper.getMainLooper());
            }
        }
        Constants.location_update = true;
        getLocation();
    }

    public void removeLocationUpdates(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(locationListener);
        Constants.location_update = false;
    }

    /**
     * The latest fix, or before any the last known one (GPS first, then network); null while
     * neither exists. Also decides canGetLocation: a provider is enabled and a position is known.
     */
    public Location getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (location == null && hasPermission(mContext)) {
            Location lastKnown = null;
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (lastKnown == null && locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                lastKnown = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (lastKnown != null) {
                store(lastKnown);
            }
        }
        canGetLocation = (isGPSEnabled || isNetworkEnabled) && location != null;
        return location;
    }

    public boolean canGetLocation() {
        getLocation();
        return canGetLocation;
    }

    /**
     * 0 while no position is known.
     */
    public double getLatitude() {
        if (location != null) {
            return location.getLatitude();
        }
        return 0;
    }

    public double getLongitude() {
        if (location != null) {
            return location.getLongitude();
        }
        return 0;
    }

    /**
     * Offers the location settings screen, where the GPS or network provider can be turned on.
     */
    public void showSettingsAlert() {
        String language = mContext.getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE).getString("language", "En");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        if (language.equalsIgnoreCase("En")) {
            alertDialog.setTitle("Location settings");
            alertDialog.setMessage("Location is not enabled. Do you want to go to the settings menu?");
        } else {
            alertDialog.setTitle("إعدادات الموقع");
            alertDialog.setMessage("الموقع غير مفعل. هل تريد الانتقال إلى قائمة الإعدادات؟");
        }
        alertDialog.setPositiveButton(language.equalsIgnoreCase("En") ? "Settings" : "الإعدادات", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton(language.equalsIgnoreCase("En") ? "Cancel" : "إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
