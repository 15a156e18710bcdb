/*
 * Signs in through SignInActivity against the stub server and checks the driver fields it stores
 * and the switch to MainActivity. It also checks that a wrong password, an empty mobile and a
 * short password are refused. The language test clicks the switch and waits for the controller to
 * hold a new instance. Each time, it checks the stored language and the switch's label.
 */
package com.cs.chefdriver.Activties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 3 (sign in) and 4 (language switch). */
public class SignInActivityTest extends AppTestBase {

    /**
     * Builds a fresh screen, types both fields and clicks login; callers that need the server's
     * answer wait for it themselves.
     */
    private SignInActivity signIn(String mobile, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.signin_input_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.signin_input_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    /**
     * String.valueOf turns a missing error into "null", so an absent error fails the comparison
     * instead of throwing.
     */
    private static String error(SignInActivity activity, int layout) {
        return String.valueOf(((TextInputLayout) activity.findViewById(layout)).getError());
    }

    @Test
    public void signsDriverInAndOpensMain() {
        // The number is typed with a plus and a space; the stored mobile "966500000001" has
        // neither.
        SignInActivity activity = signIn("+966 500000001", "1234");
        waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        assertEquals("1", prefs.getString("userId", null));
        assertEquals("Ahmed", prefs.getString("Firstname", null));
        assertEquals("966500000001", prefs.getString("mobile", null));
        assertEquals("3", prefs.getString("stage", null));
    }

    @Test
    public void refusesWrongPasswordAndBadFields() {
        SignInActivity refused = signIn("+966 500000001", "9999");
        waitUntil(() -> "Invalid mobile number or password".equals(alertMessage()));
        assertNull(shadowOf(refused).getNextStartedActivity());
        // "0" is the default here, so the check passes only if no other userId was stored by the
        // refused sign-in.
        assertEquals("0", context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).getString("userId", "0"));

        // Clearing the recorded alerts lets the final assertNull show that neither invalid form
        // opened a loading dialog.
        ShadowAlertDialog.reset();
        // A country prefix with no digits counts as no mobile at all.
        SignInActivity noMobile = signIn("+966 ", "1234");
        assertEquals(context().getString(R.string.signup_msg_enter_mobile), error(noMobile, R.id.input_layout_mobile));
        SignInActivity shortPassword = signIn("+966 500000001", "12");
        assertEquals(context().getString(R.string.signup_msg_invalid_password), error(shortPassword, R.id.layout_password));
        assertNull("no request (no loading dialog)", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void languageSwitchReopensInArabicAndBack() {
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
        SignInActivity english = controller.get();
        english.findViewById(R.id.language).performClick();
        // The switch makes a new activity instance, so a change of the controller's instance marks
        // the reopen.
        waitUntil(() -> controller.get() != english);
        assertEquals("Ar", context().getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE).getString("language", null));
        assertEquals("English", ((TextView) controller.get().findViewById(R.id.language)).getText().toString());

        SignInActivity arabic = controller.get();
        arabic.findViewById(R.id.language).performClick();
        waitUntil(() -> controller.get() != arabic);
        assertEquals("En", context().getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE).getString("language", null));
        // The label names the other language, so after switching back to English it starts with
        // the fixed prefix given here.
        assertTrue(((TextView) controller.get().findViewById(R.id.language)).getText().toString().startsWith("\u0627\u0644"));
    }
}
