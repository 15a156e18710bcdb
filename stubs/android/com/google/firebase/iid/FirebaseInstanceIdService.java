package com.google.firebase.iid;

// Stand-in for the push-messaging instance-ID service, which no served release holds: a plain
// Service that, each time it is started, hands FirebaseInstanceId the application context and
// calls onTokenRefresh(), which subclasses override.

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseInstanceId.init(getApplicationContext());
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
