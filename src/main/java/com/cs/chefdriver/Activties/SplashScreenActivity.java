/*
 * Shows a splash layout for one second, then opens MainActivity when a user id other than "0" is
 * saved and SignInActivity otherwise, and finishes itself. It also keeps the static regId current
 * with the token saved under "regId" in the "ah_firebase" preferences. regId is read once at
 * startup and read again whenever a local "registrationcomplete" broadcast arrives, which also
 * subscribes the device to the "globle" topic. The receiver listens only while the activity is
 * resumed.
 */
package com.cs.chefdriver.Activties;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.R;
import com.google.firebase.messaging.FirebaseMessaging;

public class SplashScreenActivity extends AppCompatActivity {


    SharedPreferences userPrefs;
    String userId,stage;
    /**
     * Public and static so other classes can read the token; it holds "-1" when no token has been
     * saved yet.
     */
    public static String regId="";
    BroadcastReceiver mRegistrationBroadcastReceiver;

    SharedPreferences.Editor LocationPrefsEditor;
    SharedPreferences LocationPrefe;

    String language;
    SharedPreferences languagePrefs;
    SharedPreferences.Editor languagePrefsEditor;
    String LocationStatus;

    String mLoginStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        mLoginStatus = userPrefs.getString("login_status","");


        languagePrefs = getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
        languagePrefsEditor = languagePrefs.edit();
        language = languagePrefs.getString("language","En");



        // "0" is the default when nothing is stored, and the delayed routing below treats it as
        // "not signed in".
        userId = userPrefs.getString("userId","0");
        stage = userPrefs.getString("stage","0");

        LocationPrefe = getSharedPreferences("LOCATION_STATUS", Context.MODE_PRIVATE);
        LocationStatus =LocationPrefe.getString("Location_status",null);
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The filter registered in onResume admits only this action, so this check passes
                // for every broadcast that reaches the receiver.
                if(intent.getAction().equals("registrationcomplete")){

                    FirebaseMessaging.getInstance().subscribeToTopic("globle");
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                    regId = pref.getString("regId", "-1");

                }
            }
        };

        // Read here as well, since the token may already have been saved before this screen was
        // created.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        regId = pref.getString("regId", "-1");
        // Waits 1000 ms on the main thread's Handler before routing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(!userId.equalsIgnoreCase("0")){
                    Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(i);
                }else {

                    Intent i = new Intent(SplashScreenActivity.this, SignInActivity.class);
                    startActivity(i);
                }

                // Finishing the splash keeps it out of the back stack, so pressing back does not
                // return to it.
                finish();

            }
        }, 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so broadcasts sent while the activity is
        // paused are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,		new IntentFilter("registrationcomplete"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
}
