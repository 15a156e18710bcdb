package com.google.android.gms.common.api;

// Stand-in for the location-settings client (it needs Google Play services, which no host here
// has): an answer already known, handed to the callback on the main looper.

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
