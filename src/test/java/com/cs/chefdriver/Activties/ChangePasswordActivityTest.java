/*
 * Runs the change password screen under Robolectric against the test server. change signs driver 1
 * in, fills the three password fields and submits. password reads what the server then stores for
 * that driver. The success case waits for the server's alert before checking the stored value.
 * Each refusal case checks that the stored "1234" is left as it was.
 */
package com.cs.chefdriver.Activties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8: change password. */
public class ChangePasswordActivityTest extends AppTestBase {

    private ChangePasswordActivity change(String old, String password, String confirm) {
        signedIn("1", "3");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.signin_input_old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.signin_input_password)).setText(password);
        ((EditText) activity.findViewById(R.id.signin_input_confirm_password)).setText(confirm);
        activity.findViewById(R.id.submit_btn).performClick();
        return activity;
    }

    /**
     * Reads under the lock on server.state(), the same lock the tests take before changing server
     * data.
     */
    private String password() {
        synchronized (server.state()) {
            return find("drivers", "UserId", 1).get("Password").getAsString();
        }
    }

    @Test
    public void changesPasswordOnServer() {
        ChangePasswordActivity activity = change("1234", "5678", "5678");
        // The answer is delivered later on the main looper, so the test waits for the alert text
        // instead of checking at once.
        waitUntil(() -> "Password changed successfully".equals(alertMessage()));
        assertEquals("5678", password());
        // Confirming the success alert is what closes the screen. A refused change, checked next,
        // leaves it open.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pos_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesWrongOldPasswordAndMismatch() {
        ChangePasswordActivity refused = change("9999", "5678", "5678");
        waitUntil(() -> "Old password is incorrect".equals(alertMessage()));
        assertEquals("1234", password());
        assertFalse(refused.isFinishing());

        // The error is read straight after the click without any wait, so the screen sets it while
        // handling the submit itself.
        ChangePasswordActivity mismatch = change("1234", "5678", "8765");
        assertEquals(context().getString(R.string.reset_alert_passwords_not_match),
                String.valueOf(((TextInputLayout) mismatch.findViewById(R.id.layout_confirm_password)).getError()));
        assertEquals("1234", password());
    }
}
