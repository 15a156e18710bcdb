package com.google.android.gms.location;

// Stand-in for the location-settings client (it needs Google Play services, which no host here
// has): the answer of the settings check.

import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult {

    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
