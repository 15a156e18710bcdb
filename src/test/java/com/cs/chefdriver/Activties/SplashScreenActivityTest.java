/*
 * Checks where SplashScreenActivity goes after its one-second delay: SignInActivity when no userId
 * is stored, and MainActivity when one is.
 */
package com.cs.chefdriver.Activties;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.cs.chefdriver.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 1: the splash screen routes by the stored userId after one second. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * Stores the userId if one is given and builds the splash. It asserts that nothing starts at
     * once, then moves the main looper 1000 ms ahead and returns the class of the started
     * activity.
     */
    private String nextAfterSplash(String userId) {
        Context context = RuntimeEnvironment.getApplication();
        if (userId != null) {
            context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).edit().putString("userId", userId).commit();
        }
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void opensSignInWithoutUserAndMainWithOne() {
        // The null case runs first, because the second call writes userId "7" into the same
        // preferences.
        assertEquals(SignInActivity.class.getName(), nextAfterSplash(null));
        assertEquals(MainActivity.class.getName(), nextAfterSplash("7"));
    }
}
