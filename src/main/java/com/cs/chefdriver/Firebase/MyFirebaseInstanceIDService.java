/*
 * Keeps the device's Firebase push token in step with the app: whenever the token is refreshed,
 * the service reads the new token, saves it under the key "regId" in the private "ah_firebase"
 * preferences, logs it, and then sends a local REGISTRATION_COMPLETE broadcast carrying the token
 * in the "Token" extra. The token is stored before the broadcast goes out, so a receiver can read
 * it from either source.
 */
package com.cs.chefdriver.Firebase;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String regId = FirebaseInstanceId.getInstance().getToken();

        // Saving reg id to shared preferences
        storeRegIdInPref(regId);

        // The token is passed on here only after it has been stored, so a stored token exists
        // whichever way it is later read.
        SendRegistationToservier(regId);

        // Notify UI that registration has completed
        Intent registrationComplete = new Intent(Config.REGISTRATION_COMPLETE);
        registrationComplete.putExtra("Token", regId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);


    }

        private void SendRegistationToservier(String regId) {
            // Only logs the token; no server call is made
            Log.e(TAG,"SendRegistaionToServer"+regId);
         }

    private void storeRegIdInPref(String regId) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(Config.SHARED_PREF, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", regId);
        // commit() writes the value synchronously, so "regId" is already on disk when the
        // broadcast below is sent.
        editor.commit();
    }
}
