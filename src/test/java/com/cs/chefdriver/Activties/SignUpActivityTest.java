/*
 * Registers a new driver through SignUpActivity. The test fills and submits the form, accepts the
 * confirm dialog, and types into the OTP dialog the code the stub server recorded for the number.
 * Success is checked by the next screen, the stored preferences and the new server record. A wrong
 * code and an already registered number are checked by their alerts. The last test holds the
 * server-state lock while the screen is recreated, so the server's answer arrives after the
 * recreation.
 */
package com.cs.chefdriver.Activties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.Dialogs.VerifyOtpDialog;
import com.cs.chefdriver.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Job 5: sign up with the OTP from the server. */
public class SignUpActivityTest extends AppTestBase {

    /**
     * Fills every field with fixed values and the given number, clicks register, then clicks the
     * positive button of the latest alert.
     */
    private SignUpActivity register(String mobile) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.signin_input_first_name)).setText("Sara");
        ((EditText) activity.findViewById(R.id.signin_input_last_name)).setText("Omar");
        ((EditText) activity.findViewById(R.id.signin_input_phone)).setText("+966 " + mobile);
        ((EditText) activity.findViewById(R.id.signin_input_password)).setText("5678");
        ((EditText) activity.findViewById(R.id.signin_input_confirm_password)).setText("5678");
        activity.findViewById(R.id.register_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pos_btn).performClick();
        return activity;
    }

    private static VerifyOtpDialog otpDialog(SignUpActivity activity) {
        // The OTP dialog is looked up by its fragment tag "register" and is null until it has been
        // added.
        return (VerifyOtpDialog) activity.getSupportFragmentManager().findFragmentByTag("register");
    }

    private static void enterOtp(VerifyOtpDialog dialog, String otp) {
        ((EditText) dialog.getView().findViewById(R.id.otp_view)).setText(otp);
        dialog.getView().findViewById(R.id.button_verify_otp).performClick();
    }

    /**
     * Scans the server's drivers under the state lock and returns null when none has the mobile.
     */
    private JsonObject driverByMobile(String mobile) {
        synchronized (server.state()) {
            for (JsonElement d : server.state().getAsJsonArray("drivers")) {
                if (mobile.equals(d.getAsJsonObject().get("MobileNo").getAsString())) {
                    return d.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void registersWithServersOtp() {
        SignUpActivity activity = register("512345678");
        waitUntil(() -> otpDialog(activity) != null);
        // The dialog receives no "otp" argument, so the code typed next has to come from the
        // server's record.
        assertNull(otpDialog(activity).getArguments().getString("otp"));
        enterOtp(otpDialog(activity), otpSentTo("966512345678"));
        waitUntil(activity::isFinishing);
        assertEquals(RegistrationDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // The server-assigned id of the new driver, with stage 1 for a fresh registration.
        assertEquals("5", prefs.getString("userId", null));
        assertEquals("966512345678", prefs.getString("mobile", null));
        assertEquals("1", prefs.getString("stage", null));
        assertEquals("5678", driverByMobile("966512345678").get("Password").getAsString());
    }

    @Test
    public void refusesWrongOtpAndTakenNumber() {
        SignUpActivity activity = register("512345678");
        waitUntil(() -> otpDialog(activity) != null);
        String otp = otpSentTo("966512345678");
        // Picks a code that differs from the real one: "2222" when the OTP is "1111", and "1111"
        // otherwise.
        enterOtp(otpDialog(activity), otp.equals("1111") ? "2222" : "1111");
        waitUntil(() -> "The OTP is not correct".equals(alertMessage()));
        assertNull(driverByMobile("966512345678"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // This number matches the seeded driver whose mobile signedIn stores as 966500000001, so
        // the server refuses it.
        register("500000001");
        waitUntil(() -> "This mobile number is already registered".equals(alertMessage()));
    }

    @Test
    public void answerAfterTheScreenIsRecreatedIsDropped() {
        SignUpActivity activity = register("512345678");
        waitUntil(() -> otpDialog(activity) != null);
        // The test relies on the server's reply waiting for this lock, so the reply reaches the
        // app only after recreate and the idle have run.
        synchronized (server.state()) { // the server answers after the screen is made again
            enterOtp(otpDialog(activity), otpSentTo("966512345678"));
            activity.recreate();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server's registration completes once the lock is released.
        waitUntil(() -> driverByMobile("966512345678") != null);
        // One more second of looper time delivers the late answer; the test passes if handling it
        // for the old screen throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
