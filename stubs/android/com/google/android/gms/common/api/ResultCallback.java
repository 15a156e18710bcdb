package com.google.android.gms.common.api;

// Stand-in for the location-settings client (it needs Google Play services, which no host here
// has): receives the answer of a PendingResult.

public interface ResultCallback<R> {
    void onResult(R result);
}
