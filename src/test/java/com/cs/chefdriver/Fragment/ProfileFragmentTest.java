/*
 * Exercises the profile screen opened from drawer row 4 for driver 1. It shows details from the
 * server, then four pictures that load after them, and its update buttons check fields before
 * sending changes. openProfile waits for both details and pictures, then drains what the main
 * screen started, so later assertions see only what the profile starts. Pictures are chosen
 * through choose(), and results return via receiveResult, including permission answers built by
 * answer(). One case holds the server monitor on another thread to hold back the picture
 * downloads.
 */
package com.cs.chefdriver.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job 21: the drawer's profile shows the driver's details and documents and saves changes. */
public class ProfileFragmentTest extends AppTestBase {

    /**
     * Activity and fragment root shared by the helpers; each test sets them before calling text(),
     * pictures() or choose().
     */
    private MainActivity main;
    private View root;

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void openProfile() {
        signedIn("1", "3");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = MainScreen.openFromMenu(main, 4, ProfileFragment.class);
        // Vehicle number ABC 1234 marks the details as loaded. The pictures arrive later, so both
        // conditions are awaited.
        waitUntil(() -> text(R.id.signin_input_vehicle).equals("ABC 1234") && pictures());
        // getNextStartedActivity removes each intent it returns, so the empty loop drains the
        // queue.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the main screen started on its own
        }
    }

    /** The four pictures have come (they load after the details). */
    private boolean pictures() {
        // Returns false as soon as any of the four image views has no drawable yet.
        for (int image : new int[]{R.id.profile_img, R.id.iqama_img, R.id.driving_img, R.id.vehicle_img}) {
            if (((ImageView) root.findViewById(image)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void showsTheDriverAndSavesAnUpdate() {
        openProfile();
        assertEquals("Ahmed", text(R.id.signin_input_first_name));
        assertEquals("Hassan", text(R.id.signin_input_last_name));
        // The phone is shown with its country code and a space, and the dates as day, short month
        // and year.
        assertEquals("+966 500000001", text(R.id.signin_input_phone));
        assertEquals("2456789012", text(R.id.signin_input_iqama_no));
        assertEquals("31 May 2030", text(R.id.signin_input_iqama_exp));
        assertEquals("DL12345678", text(R.id.signin_input_driving_licence));
        assertEquals("31 Dec 2029", text(R.id.signin_input_driving_licence_exp));
        assertEquals("", text(R.id.picture_txt1));

        root.findViewById(R.id.change_pass_btn).performClick();
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((EditText) root.findViewById(R.id.signin_input_last_name)).setText("Saleh");
        ((EditText) root.findViewById(R.id.signin_input_vehicle)).setText("XYZ 5555");
        // The update completes asynchronously, so the driver record is polled under the server
        // monitor until the new vehicle number lands.
        root.findViewById(R.id.update_btn).performClick();
        JsonObject driver = find("drivers", "UserId", 1);
        waitUntil(() -> {
            synchronized (server.state()) {
                return "XYZ 5555".equals(driver.get("VehicleNumber").getAsString());
            }
        });
        assertEquals("Saleh", driver.get("LastName").getAsString());
        // The expiry shown as 31 May 2030 is sent back as 2030-05-31T00:00:00, and driver 1's
        // profile image is stored as ProfileImg_1.png.
        assertEquals("2030-05-31T00:00:00", driver.get("IqamaExpiryDate").getAsString());
        assertEquals("ProfileImg_1.png", driver.get("ProfileImage").getAsString());
        // After saving, the activity finishes and starts a fresh MainActivity.
        waitUntil(() -> main.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsShowWhileThePicturesStillDownload() throws InterruptedException {
        signedIn("1", "3");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 4 is tapped and inFlight(true) is set while this thread holds the server state's
        // monitor; inFlight(false) follows only after the block.
        MainScreen.answered();
        synchronized (server.state()) {
            MainScreen.tapRow(main, 4);
            MainScreen.inFlight(true);
        }
        // The profile is answered; the pictures wait until the screen shows it (5 s at most).
        CountDownLatch held = new CountDownLatch(1), seen = new CountDownLatch(1);
        // The helper thread takes the monitor, signals held, then keeps the monitor until seen is
        // counted down or 5 seconds pass. The timeout lets the thread end even if an assertion
        // fails first.
        Thread pictures = new Thread(() -> {
            synchronized (server.state()) {
                held.countDown();
                try {
                    seen.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        MainScreen.inFlight(false);
        pictures.start();
        // Waiting on held ensures the helper owns the monitor before the screen is inspected.
        held.await();
        // The root is looked up in content_frame through the fragment manager after the tap.
        root = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        waitUntil(() -> text(R.id.signin_input_vehicle).equals("ABC 1234"));
        // A live helper means the details appeared while the monitor was still withheld.
        assertTrue("the screen waited for the pictures", pictures.isAlive());
        // Releasing seen lets the helper leave the monitor, after which all four pictures must
        // arrive.
        seen.countDown();
        waitUntil(this::pictures);
    }

    /** Taps the slot and the chooser's button; returns the intent the screen started for a result. */
    private Intent choose(int slot, int button) {
        root.findViewById(slot).performClick();
        root.findViewById(button).performClick();
        // getNextStartedActivityForResult also removes the entry it returns, so each call sees
        // only the newest start.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** The permission prompt's answer for the camera. */
    private static Intent answer(int result) {
        // The keys are the extras a permission request result carries, so receiveResult delivers
        // this as the camera permission answer.
        return new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
    }

    @Test
    public void severalPicturesFillTheSlotAndADeniedCameraIsNotAskedAgain() {
        Application app = (Application) context();
        // Storage is granted up front, leaving the camera as the permission still to be asked for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openProfile();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20 by 10 PNG supplies the bytes that both picked URIs return through the shadow
        // content resolver.
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Two URIs in one ClipData form a gallery result holding several pictures.
        ClipData picked = ClipData.newRawUri("", Uri.parse("content://gallery.example/images/41"));
        picked.addItem(new ClipData.Item(Uri.parse("content://gallery.example/images/42")));
        for (int i = 0; i < 2; i++) {
            shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked.getItemAt(i).getUri(),
                    () -> new ByteArrayInputStream(png.toByteArray()));
        }
        Intent several = new Intent();
        several.setClipData(picked);
        Drawable before = ((ImageView) root.findViewById(R.id.iqama_img)).getDrawable();
        shadowOf(main).receiveResult(choose(R.id.iqama_img, R.id.gallery_btn), Activity.RESULT_OK, several);
        // Asserts only that the drawable changed, not which of the two pictures it shows.
        assertNotSame(before, ((ImageView) root.findViewById(R.id.iqama_img)).getDrawable());

        // Without the camera permission the camera button asks for it.
        Intent prompt = choose(R.id.profile_img, R.id.camera_btn);
        // A denied answer must lead neither to another prompt nor to the camera.
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, answer(PackageManager.PERMISSION_DENIED));
        assertNull("asked again", shadowOf(main).getNextStartedActivityForResult());
        prompt = choose(R.id.profile_img, R.id.camera_btn);
        // The permission is granted in the shadow before the granted answer arrives, so both agree
        // and the screen goes on to start image capture.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, answer(PackageManager.PERMISSION_GRANTED));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void failedLoadThenUpdateWithoutExpiryAsksForTheDate() {
        // Stopping the server first makes the profile load fail, so the form is filled in by hand
        // below.
        server.stop();
        // With both permissions granted, the camera button starts capture directly; its result
        // carries a 16 by 12 bitmap in the data extra.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signedIn("1", "3");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = MainScreen.openFromMenu(main, 4, ProfileFragment.class);
        MainScreen.answered();
        ((EditText) root.findViewById(R.id.signin_input_first_name)).setText("Ahmed");
        ((EditText) root.findViewById(R.id.signin_input_last_name)).setText("Hassan");
        ((EditText) root.findViewById(R.id.signin_input_iqama_no)).setText("2456789012");
        shadowOf(main).receiveResult(choose(R.id.profile_img, R.id.camera_btn), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888)));
        root.findViewById(R.id.update_btn).performClick();
        // Names, iqama number and picture are set but not the iqama expiry date, so the update
        // stops at the expiry message.
        assertEquals(main.getString(R.string.signup_msg_Iqama_exp), MainScreen.shownMessage());
    }

    @Test
    public void blankNameOrShortIqamaIsRefusedAndNothingSent() {
        openProfile();
        EditText iqama = root.findViewById(R.id.signin_input_iqama_no);
        // Five digits are refused with the valid-iqama error on the iqama layout.
        iqama.setText("12345");
        root.findViewById(R.id.update_btn).performClick();
        assertEquals(main.getString(R.string.signup_msg_valid_Iqama_no),
                ((TextInputLayout) root.findViewById(R.id.input_layout_iqama)).getError().toString());

        // A valid ten-digit number with a blank first name, sent through update_btn1, is refused
        // with the first-name error instead.
        iqama.setText("2456789099");
        ((EditText) root.findViewById(R.id.signin_input_first_name)).setText("");
        root.findViewById(R.id.update_btn1).performClick();
        assertEquals(main.getString(R.string.signup_msg_invalid_first_name),
                ((TextInputLayout) root.findViewById(R.id.input_layout_first_name)).getError().toString());

        // After idling, nothing was started and the server still holds the original iqama number
        // and stage 3, so neither refused update reached it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        JsonObject driver = find("drivers", "UserId", 1);
        synchronized (server.state()) {
            assertEquals("2456789012", driver.get("IqamaNumber").getAsString());
            assertEquals(3, driver.get("Stage").getAsInt());
        }
    }
}
