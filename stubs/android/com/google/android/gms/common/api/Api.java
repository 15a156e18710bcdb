package com.google.android.gms.common.api;

// Stand-in for the location-settings client (it needs Google Play services, which no host here
// has): names a service a GoogleApiClient is built with.

public final class Api {

    public Api() {
    }
}
