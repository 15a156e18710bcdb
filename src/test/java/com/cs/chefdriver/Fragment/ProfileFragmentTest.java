package com.cs.chefdriver.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.chefdriver.Activties.ChangePasswordActivity;
import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.MainScreen;
import com.cs.chefdriver.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 21: the drawer's profile shows the driver's details and documents and saves changes. */
public class ProfileFragmentTest extends AppTestBase {

    private MainActivity main;
    private View root;

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void openProfile() {
        signedIn("1", "3");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = MainScreen.openFromMenu(main, 4, ProfileFragment.class);
        waitUntil(() -> text(R.id.signin_input_vehicle).equals("ABC 1234"));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the main screen started on its own
        }
    }

    @Test
    public void showsTheDriverAndSavesAnUpdate() {
        openProfile();
        assertEquals("Ahmed", text(R.id.signin_input_first_name));
        assertEquals("Hassan", text(R.id.signin_input_last_name));
        assertEquals("+966 500000001", text(R.id.signin_input_phone));
        assertEquals("2456789012", text(R.id.signin_input_iqama_no));
        assertEquals("31 May 2030", text(R.id.signin_input_iqama_exp));
        assertEquals("DL12345678", text(R.id.signin_input_driving_licence));
        assertEquals("31 Dec 2029", text(R.id.signin_input_driving_licence_exp));
        for (int image : new int[]{R.id.profile_img, R.id.iqama_img, R.id.driving_img, R.id.vehicle_img}) {
            assertNotNull(((ImageView) root.findViewById(image)).getDrawable());
        }
        assertEquals("", text(R.id.picture_txt1));

        root.findViewById(R.id.change_pass_btn).performClick();
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((EditText) root.findViewById(R.id.signin_input_last_name)).setText("Saleh");
        ((EditText) root.findViewById(R.id.signin_input_vehicle)).setText("XYZ 5555");
        root.findViewById(R.id.update_btn).performClick();
        JsonObject driver = find("drivers", "UserId", 1);
        waitUntil(() -> {
            synchronized (server.state()) {
                return "XYZ 5555".equals(driver.get("VehicleNumber").getAsString());
            }
        });
        assertEquals("Saleh", driver.get("LastName").getAsString());
        assertEquals("2030-05-31T00:00:00", driver.get("IqamaExpiryDate").getAsString());
        assertEquals("ProfileImg_1.png", driver.get("ProfileImage").getAsString());
        waitUntil(() -> main.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blankNameOrShortIqamaIsRefusedAndNothingSent() {
        openProfile();
        EditText iqama = root.findViewById(R.id.signin_input_iqama_no);
        iqama.setText("12345");
        root.findViewById(R.id.update_btn).performClick();
        assertEquals(main.getString(R.string.signup_msg_valid_Iqama_no),
                ((TextInputLayout) root.findViewById(R.id.input_layout_iqama)).getError().toString());

        iqama.setText("2456789099");
        ((EditText) root.findViewById(R.id.signin_input_first_name)).setText("");
        root.findViewById(R.id.update_btn1).performClick();
        assertEquals(main.getString(R.string.signup_msg_invalid_first_name),
                ((TextInputLayout) root.findViewById(R.id.input_layout_first_name)).getError().toString());

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        JsonObject driver = find("drivers", "UserId", 1);
        synchronized (server.state()) {
            assertEquals("2456789012", driver.get("IqamaNumber").getAsString());
            assertEquals(3, driver.get("Stage").getAsInt());
        }
    }
}
