package com.google.firebase.iid;

// Stand-in for the push-messaging instance ID, which no served release holds: the token is a
// random UUID made once for this install and kept in the app's own preferences.
// FirebaseInstanceIdService sets the instance up before it calls onTokenRefresh().

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "instance_id_standin";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    static synchronized void init(Context context) {
        instance = new FirebaseInstanceId(context.getApplicationContext());
    }

    public static synchronized FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
