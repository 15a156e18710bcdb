package com.google.android.gms.location;

// Stand-in for the location-settings client (it needs Google Play services, which no host here
// has): the service handle and the settings check the app uses.

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api();

    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
