package com.google.android.gms.common.api;

// Stand-in for the location-settings client (it needs Google Play services, which no host here
// has): only carries the Context the settings check reads the device's location providers from.

import android.content.Context;

public class GoogleApiClient {

    private final Context context;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    // Nothing to connect to: the settings check asks the platform directly.
    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
