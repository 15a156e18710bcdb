package com.google.android.gms.location;

// Stand-in for the location-settings client (it needs Google Play services, which no host here
// has): the status codes of the settings check.

public final class LocationSettingsStatusCodes {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8;

    private LocationSettingsStatusCodes() {
    }
}
