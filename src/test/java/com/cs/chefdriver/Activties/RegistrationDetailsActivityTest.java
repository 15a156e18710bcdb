/*
 * Drives RegistrationDetailsActivity as driver 2 at stage 1. It fills four picture slots from
 * simulated camera or gallery results, types the ID, licence and vehicle numbers, and picks dates
 * through the date dialogs. A successful submit is checked against the stub server's driver
 * record. A failed validation is checked by its alert or field error and by the stage staying at
 * 1. For the camera permission, the test calls onRequestPermissionsResult directly with the
 * request the shadow recorded.
 */
package com.cs.chefdriver.Activties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.chefdriver.AppTestBase;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

/** Job 6: the registration documents of driver 2 (stage 1). */
public class RegistrationDetailsActivityTest extends AppTestBase {

    /**
     * The screen under test, built fresh by openAsDriver2 before each test.
     */
    private RegistrationDetailsActivity activity;

    @Before
    public void openAsDriver2() {
        // Writes the signed-in driver the activity reads; commit writes synchronously, so the
        // values are in place before the activity is created.
        context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).edit().putString("userId", "2").putString("stage", "1")
                .putString("Firstname", "Sami").putString("Lastname", "Khalid").putString("mobile", "966500000002").commit();
        // Granting camera and storage up front lets the picture buttons start their intents
        // without a permission request; the permission test takes the camera grant away itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(RegistrationDetailsActivity.class).setup().get();
    }

    /** A camera thumbnail arrives as the "data" Bitmap extra. */
    private void fromCamera(int slot) {
        // The slot is clicked before the camera button, so the returned picture lands in that
        // slot.
        activity.findViewById(slot).performClick();
        activity.findViewById(R.id.camera_btn).performClick();
        // The shadow records the intent started for a result, and receiveResult needs that same
        // intent to match its request code.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // A 16 by 12 bitmap is sent back under the "data" extra, where a camera returns its
        // thumbnail.
        Bitmap thumbnail = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
    }

    /** A picture in the gallery, as a content Uri. */
    private Uri picture(String name) {
        // Encodes a 20 by 10 PNG and registers it under a content Uri with the shadow content
        // resolver, so the activity can open the Uri as a stream.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://gallery.example/images/" + name);
        // The supplier makes a new stream on each call, so the same bytes can be read more than
        // once.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** A gallery pick arrives as a content Uri, or as clip data when several were picked. */
    private void fromGallery(int slot, Intent picked) {
        activity.findViewById(slot).performClick();
        activity.findViewById(R.id.gallery_btn).performClick();
        // The gallery button starts a chooser, and the picked intent is delivered back as the
        // chooser's result.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked);
    }

    /**
     * Sets the field's text directly, without key events.
     */
    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * Opens the date dialog on the field and confirms it with its preset date;
     * submitsDocumentsAndMovesDriverToStage2 expects that date to be today.
     */
    private void pickToday(int field) {
        activity.findViewById(field).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the dialog's button run before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the stage under the same lock that AppTestBase's helpers take around the server state.
     */
    private int stage() {
        synchronized (server.state()) {
            return find("drivers", "UserId", 2).get("Stage").getAsInt();
        }
    }

    @Test
    public void submitsDocumentsAndMovesDriverToStage2() {
        // Two slots are filled from the camera and two from the gallery, so both ways of getting a
        // picture reach the upload.
        fromCamera(R.id.profile_img);
        // Each gallery picture gets its own Uri name, so the two picks are separate content
        // entries.
        fromGallery(R.id.iqama_img, new Intent().setData(picture("41")));
        fromCamera(R.id.driving_img);
        fromGallery(R.id.vehicle_img, new Intent().setData(picture("42")));
        type(R.id.signin_input_iqama_no, "2456789000");
        pickToday(R.id.signin_input_iqama_exp);
        type(R.id.signin_input_driving_licence, "DL00000002");
        pickToday(R.id.signin_input_driving_licence_exp);
        type(R.id.signin_input_vehicle, "VX 2222");
        activity.findViewById(R.id.submit_btn).performClick();
        // The activity finishes once the server has answered; waitUntil gives it up to 500 rounds
        // of 10 ms.
        waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A complete submit moves the driver on the server from stage 1 to stage 2.
        assertEquals(2, stage());
        synchronized (server.state()) {
            JsonObject driver = find("drivers", "UserId", 2);
            assertEquals("2456789000", driver.get("IqamaNumber").getAsString());
            assertEquals("DL00000002", driver.get("DLno").getAsString());
            // The picked date is today, so the server stores it as today's ISO date followed by
            // T00:00:00.
            assertEquals(LocalDate.now() + "T00:00:00", driver.get("IqamaExpiryDate").getAsString());
            // Each image field of the driver must name a key present in the server's images store,
            // which shows all four pictures were saved.
            for (String key : new String[]{"ProfileImage", "IqamaImage", "DLImage", "VehicleImage"}) {
                assertTrue(key, server.state().getAsJsonObject("images").has(driver.get(key).getAsString()));
            }
        }
    }

    @Test
    public void refusesMissingPictureAndShortNumber() {
        // The ID number is valid here, so the refusal can only come from the missing profile
        // picture.
        type(R.id.signin_input_iqama_no, "2456789000");
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please Add Profile Picture", alertMessage());

        fromCamera(R.id.profile_img);
        // With the picture now present, only the five-digit ID number is left to be refused,
        // through the error on input_layout_iqama.
        type(R.id.signin_input_iqama_no, "24567");
        // The latest alert is remembered before submitting; a request would open a loading dialog
        // and replace it, so assertSame shows that nothing was sent.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals(context().getString(R.string.signup_msg_valid_Iqama_no),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.input_layout_iqama)).getError()));
        assertSame("nothing sent (no loading dialog)", before, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
        assertEquals(1, stage());
    }

    @Test
    public void severalPicturesPickedShowTheFirst() {
        // Two gallery Uris are packed into clip data, as a multiple pick returns them; the clip's
        // label is empty.
        ClipData picked = ClipData.newRawUri("", picture("43"));
        picked.addItem(new ClipData.Item(picture("44")));
        Intent result = new Intent();
        result.setClipData(picked);
        fromGallery(R.id.iqama_img, result);
        // The slot's caption is cleared and its image view holds a bitmap, which means a picked
        // picture was decoded and shown.
        assertEquals("", ((TextView) activity.findViewById(R.id.picture_txt1)).getText().toString());
        assertTrue(((ImageView) activity.findViewById(R.id.iqama_img)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aDeniedCameraIsNotAskedForAgainAndAGrantedOneOpens() {
        // Denying the camera makes the click lead to a permission request instead of the camera
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.profile_img).performClick();
        activity.findViewById(R.id.camera_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // After the denial no new request is made: the last recorded request is still the same
        // object.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        // A second click is followed by a grant and a granted result for the latest recorded
        // request, which must open the camera.
        activity.findViewById(R.id.camera_btn).performClick();
        asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
