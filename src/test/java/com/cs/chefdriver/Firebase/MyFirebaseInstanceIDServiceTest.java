package com.cs.chefdriver.Firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cs.chefdriver.Activties.SplashScreenActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 2: the push token is stored and announced; the splash screen subscribes and takes it.
 * (Robolectric does not run the manifest's providers, so the start-up provider is not driven here.)
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void storesTokenAndSplashSubscribes() {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseMessaging.getInstance().getTopics().clear();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals("-1", SplashScreenActivity.regId);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        String token = context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null);
        assertNotNull(token);
        assertEquals(token, SplashScreenActivity.regId);
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("globle"));
    }
}
