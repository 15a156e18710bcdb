package com.google.android.gms.location;

// Stand-in for the location-settings client (it needs Google Play services, which no host here
// has): what the settings check is asked about; the check here only needs one provider on.

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
