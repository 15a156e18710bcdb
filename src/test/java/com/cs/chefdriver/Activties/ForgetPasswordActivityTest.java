/*
 * Tests the forgotten password flow: a mobile number is submitted, then the OTP the server sent is
 * entered, then a new password is set. The screen shows one dialog at a time under the tag
 * "forgot", first the OTP dialog and then the reset dialog, and forgot looks up whichever is
 * current. password reads driver 1's stored password. The refusal test checks an unknown number,
 * mismatched passwords and a wrong code, and the password must stay "1234" after each.
 */
package com.cs.chefdriver.Activties;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.Dialogs.ResetPasswordDialog;
import com.cs.chefdriver.Dialogs.VerifyOtpDialog;
import com.cs.chefdriver.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 7: forgotten password, OTP, then a new password. */
public class ForgetPasswordActivityTest extends AppTestBase {

    private ForgetPasswordActivity submit(String mobile) {
        // Each call builds a new screen, so one test can run the flow several times from the
        // start.
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.forgot_input_mobile)).setText("+966 " + mobile);
        activity.findViewById(R.id.forgot_submit_button).performClick();
        return activity;
    }

    /**
     * Both dialogs use the same tag, so this lookup returns the one currently shown and null
     * before the first appears.
     */
    private static Fragment forgot(ForgetPasswordActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("forgot");
    }

    /** Enters the OTP and sets the passwords in the reset dialog that follows. */
    private static ResetPasswordDialog reset(ForgetPasswordActivity activity, String code, String password, String confirm) {
        // Each step waits for the next dialog's type, because each one appears only after the
        // server answers.
        waitUntil(() -> forgot(activity) instanceof VerifyOtpDialog);
        VerifyOtpDialog otp = (VerifyOtpDialog) forgot(activity);
        ((EditText) otp.getView().findViewById(R.id.otp_view)).setText(code);
        otp.getView().findViewById(R.id.button_verify_otp).performClick();
        waitUntil(() -> forgot(activity) instanceof ResetPasswordDialog);
        ResetPasswordDialog reset = (ResetPasswordDialog) forgot(activity);
        ((EditText) reset.getView().findViewById(R.id.reset_input_password)).setText(password);
        ((EditText) reset.getView().findViewById(R.id.reset_input_confirm_password)).setText(confirm);
        reset.getView().findViewById(R.id.button_reset_password).performClick();
        return reset;
    }

    private String password() {
        synchronized (server.state()) {
            return find("drivers", "UserId", 1).get("Password").getAsString();
        }
    }

    @Test
    public void resetsPasswordAfterOtp() {
        // The field gets "+966 500000001", while the OTP is looked up for "966500000001". This
        // shows that the number reaches the server as digits only, with the country code in front.
        ForgetPasswordActivity activity = submit("500000001");
        waitUntil(() -> forgot(activity) != null);
        reset(activity, otpSentTo("966500000001"), "4321", "4321");
        waitUntil(activity::isFinishing);
        assertEquals("4321", password());
    }

    @Test
    public void refusesUnknownNumberAndMismatchedPasswords() {
        submit("599999999");
        waitUntil(() -> "This mobile number is not registered".equals(alertMessage()));

        ForgetPasswordActivity activity = submit("500000001");
        waitUntil(() -> forgot(activity) != null);
        // The mismatch is reported on the confirm field of the reset dialog, and the stored
        // password stays "1234".
        ResetPasswordDialog reset = reset(activity, otpSentTo("966500000001"), "4321", "4322");
        assertEquals(context().getString(R.string.reset_alert_passwords_not_match),
                String.valueOf(((TextInputLayout) reset.getView().findViewById(R.id.layout_confirm_password)).getError()));
        assertEquals("1234", password());

        ForgetPasswordActivity again = submit("500000001");
        waitUntil(() -> forgot(again) != null);
        // A wrong code is built from the real one: "1111", or "2222" if the real code happens to
        // be "1111". This way it always differs from what was sent.
        reset(again, otpSentTo("966500000001").equals("1111") ? "2222" : "1111", "4321", "4321");
        waitUntil(() -> "The OTP is not correct".equals(alertMessage()));
        assertEquals("1234", password());
    }
}
