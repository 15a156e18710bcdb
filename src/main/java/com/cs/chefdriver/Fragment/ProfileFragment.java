/*
 * Shows a driver's stored profile on a two-tab screen and sends the edited details back to the
 * server. When the view is created, ProfileApi posts the user id from USER_PREFS, fills the text
 * fields and expiry dates from the answer, and starts four picture downloads that
 * convertUrlToBase64 turns into Base64 strings. Tapping one of the four pictures sets exactly one
 * slot flag and opens a camera/gallery sheet. The chosen picture comes back through
 * onActivityResult, is Base64-encoded into that slot's field and is shown by convertPixel. Either
 * update button runs validations, which also copies the fields into strings, and then
 * UserRegistrationApi posts the JSON built by prepareSignUpJson.
 */
package com.cs.chefdriver.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cs.chefdriver.Activties.ChangePasswordActivity;
import com.cs.chefdriver.Activties.SplashScreenActivity;
import com.cs.chefdriver.Constants;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.Models.ProfileResponse;
import com.cs.chefdriver.Models.UserRegistrationResponseStage2;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.NetworkUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.lovejjfg.shadowcircle.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields hold two kinds of state. Some are view references bound once in onCreateView. The
 * others are the string values that end up in the update request, and the tap handlers, network
 * callbacks and activity results all write to them. All of these fields are touched only from
 * main-thread callbacks. That includes the Retrofit and Glide callbacks, so no locking is used.
 */
public class ProfileFragment extends Fragment {

    View rootView;
    /**
     * Read from USER_PREFS with "0" when no id is stored, and sent as UserId by
     * prepareProfileJson. It is static, so every instance of this fragment shares the value last
     * read in onCreateView.
     */
    public static String userId;
    EditText first_name, last_name, phone, iqama_no, driving_no, vehicle_no, password, confirm_password, iqama_exp, driving_exp;
    ImageView iqama_img, driving_img, vehicle_img, menu_icon, back_btn;
    TextInputLayout firstname_layout, lastname_layout, phone_layout, iqama_layout, driving_no_layout, vehicle_no_layout, password_layout, confirm_pass_layout;
    TextView update_btn1, update_btn2, change_pass_btn, mcancel, camera, gallery;
    TextView profile_txt, personal_txt, iqama_txt, profile_txt1, driving_txt, vehicle_txt;
    RelativeLayout mdrop_down, mhidden_layout, profile_layout, personal_details_layout;
    /**
     * mYear, mMonth and mDay are reset to today by each expiry-field click and then overwritten
     * with the picked values. mMonth is zero-based, as DatePicker reports it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Slot flags: each tap handler and each Glide branch sets exactly one of these to true and the
     * other three to false. onActivityResult and convertPixel use them to decide which filename,
     * which Base64 field and which ImageView receive a new picture. While all four are false, as
     * before the first tap, a result is read but stored nowhere.
     */
    boolean mprofile = false;
    boolean miqama = false;
    boolean mdriving = false;
    boolean mvehicle = false;

    /**
     * Request codes for startActivityForResult and requestPermissions. CAMERA_REQUEST serves both
     * as the camera permission request code and as the capture activity's request code. The two
     * are told apart because they arrive in different callbacks.
     */
    private static final int PICK_IMAGE_FROM_GALLERY = 2;
    private static final int CAMERA_REQUEST = 1888;
    private static final int STORAGE_REQUEST = 5;
    /**
     * Only the write permission is requested for the gallery path. canAccessStorage checks the
     * same single permission.
     */
    private static final String[] STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] CAMERA_PERMS = {
            Manifest.permission.CAMERA
    };
    String language;
    SharedPreferences languagePrefs;

    CircleImageView profile_img;
    /**
     * Last bitmap that was picked, captured or downloaded. convertPixel reads it and replaces it
     * with a scaled copy, so it always holds the most recent picture from any source.
     */
    Bitmap thumbnail;
    /**
     * Base64 payloads for the four pictures. They start empty, and validations treats a length of
     * 0 as "no picture yet". They are filled by camera or gallery results or by the Glide
     * downloads that follow a successful profile load.
     */
    String strProfile_img = "", strIqama_img = "", strDriving_img = "", strVehicle_img = "";
    /**
     * Expiry dates in yyyy-MM-dd form, as sent to the server. The date pickers set them, and so do
     * the parsed dates in the ProfileApi answer. The EditTexts show the dd MMM yyyy form instead.
     */
    String strIqama_exp = "", strDriving_exp = "";
    /**
     * strMobile comes from preferences (default "0") and is sent unchanged as MobileNo. The phone
     * field is only filled for display and is never read back. The name and number strings are
     * overwritten by validations before each update request.
     */
    String strFirstName, strLastName, strMobile, strIqama_no, strDriving_no, strVehicle_no, strIqama_filename, strdrive_filename, strvehicle_filename, strProf_filename;
    SharedPreferences userPrefs;
    /**
     * Remembers which picker asked for storage permission, so that a later grant in
     * onRequestPermissionsResult reopens the camera (true) or the gallery (false).
     */
    boolean isCamera = false;
    String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Binds the views, attaches listeners, and then starts ProfileApi when a connection is
     * reported. The Retrofit answer is delivered through a callback after this method has
     * returned, so the text watchers attached at the end are already in place when the server
     * values are written into the fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any stored language other than "En" (case ignored) selects the Arabic layout. The same
        // check chooses between the plain and "_ar" resources in every message below.
        languagePrefs = getActivity().getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
        language = languagePrefs.getString("language", "En");
        if (language.equalsIgnoreCase("En")) {
            rootView = inflater.inflate(R.layout.activity_profile, container, false);
        } else {
            rootView = inflater.inflate(R.layout.activity_profile_arabic, container, false);
        }
        // Every string falls back to "0" when the key is missing, so later code never sees null
        // from these reads.
        userPrefs = getActivity().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userId = userPrefs.getString("userId", "0");
        strFirstName = userPrefs.getString("Firstname", "0");
        strLastName = userPrefs.getString("Lastname", "0");
        strMobile = userPrefs.getString("mobile", "0");
        // Keeps the soft keyboard closed when the screen opens, even though the first focusable
        // view is an EditText.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        first_name = (EditText) rootView.findViewById(R.id.signin_input_first_name);
        last_name = (EditText) rootView.findViewById(R.id.signin_input_last_name);
        phone = (EditText) rootView.findViewById(R.id.signin_input_phone);
        firstname_layout = (TextInputLayout) rootView.findViewById(R.id.input_layout_first_name);
        lastname_layout = (TextInputLayout) rootView.findViewById(R.id.input_layout_last_name);
        phone_layout = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone);
        // The view with id back_btn is bound as menu_icon. Its click is passed to the host through
        // a cast, so this fragment must be attached to MainActivity or the click throws a
        // ClassCastException.
        menu_icon = (ImageView) rootView.findViewById(R.id.back_btn);
        profile_img = (CircleImageView) rootView.findViewById(R.id.profile_img);
        iqama_no = (EditText) rootView.findViewById(R.id.signin_input_iqama_no);
        iqama_exp = (EditText) rootView.findViewById(R.id.signin_input_iqama_exp);
        iqama_img = (ImageView) rootView.findViewById(R.id.iqama_img);
        driving_no = (EditText) rootView.findViewById(R.id.signin_input_driving_licence);
        driving_exp = (EditText) rootView.findViewById(R.id.signin_input_driving_licence_exp);
        driving_img = (ImageView) rootView.findViewById(R.id.driving_img);
        vehicle_no = (EditText) rootView.findViewById(R.id.signin_input_vehicle);
        vehicle_img = (ImageView) rootView.findViewById(R.id.vehicle_img);
        update_btn1 = (TextView) rootView.findViewById(R.id.update_btn);
        update_btn2 = (TextView) rootView.findViewById(R.id.update_btn1);
        change_pass_btn = (TextView) rootView.findViewById(R.id.change_pass_btn);
        profile_txt = (TextView) rootView.findViewById(R.id.profile_picture_txt1);
        iqama_txt = (TextView) rootView.findViewById(R.id.picture_txt1);
        driving_txt = (TextView) rootView.findViewById(R.id.driving_picture_txt1);
        vehicle_txt = (TextView) rootView.findViewById(R.id.vehicle_picture_txt1);
        iqama_layout = (TextInputLayout) rootView.findViewById(R.id.input_layout_iqama);
        driving_no_layout = (TextInputLayout) rootView.findViewById(R.id.input_layout_driving_licence);
        vehicle_no_layout = (TextInputLayout) rootView.findViewById(R.id.input_layout_vehicle);
        mdrop_down = (RelativeLayout) rootView.findViewById(R.id.drop_down);
        mhidden_layout = (RelativeLayout) rootView.findViewById(R.id.hidden_layout);
        camera = (TextView) rootView.findViewById(R.id.camera_btn);
        gallery = (TextView) rootView.findViewById(R.id.gallery_btn);
        mcancel = (TextView) rootView.findViewById(R.id.cancel);

        personal_txt = (TextView) rootView.findViewById(R.id.personal_details_txt);
        profile_txt1 = (TextView) rootView.findViewById(R.id.profile_txt);
        personal_details_layout = (RelativeLayout) rootView.findViewById(R.id.personal_details_layout);
        profile_layout = (RelativeLayout) rootView.findViewById(R.id.profile_layout);

        menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).menuClick();
            }
        });

        // Tapping personal_txt shows personal_details_layout and hides profile_layout. It also
        // swaps the tab drawables and text colours, and the Arabic layout uses the mirrored
        // "_arabic" drawables.
        personal_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.equalsIgnoreCase("En")) {
                    personal_txt.setBackground(getResources().getDrawable(R.drawable.tab_left_unselected));
                    personal_txt.setTextColor(getResources().getColor(R.color.gray));
                    profile_txt1.setTextColor(getResources().getColor(R.color.white));
                    profile_txt1.setBackground(getResources().getDrawable(R.drawable.tab_right_selected));
                } else {
                    personal_txt.setBackground(getResources().getDrawable(R.drawable.tab_left_unselected_arabic));
                    personal_txt.setTextColor(getResources().getColor(R.color.gray));
                    profile_txt1.setTextColor(getResources().getColor(R.color.white));
                    profile_txt1.setBackground(getResources().getDrawable(R.drawable.tab_right_selected_arabic));
                }

                personal_details_layout.setVisibility(View.VISIBLE);
                profile_layout.setVisibility(View.GONE);
            }
        });

        // The mirror of the handler above: it shows profile_layout, hides personal_details_layout
        // and swaps the tab looks the other way.
        profile_txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.equalsIgnoreCase("En")) {
                    personal_txt.setBackground(getResources().getDrawable(R.drawable.tab_left_selected));
                    personal_txt.setTextColor(getResources().getColor(R.color.white));
                    profile_txt1.setTextColor(getResources().getColor(R.color.gray));
                    profile_txt1.setBackground(getResources().getDrawable(R.drawable.tab_right_unselected));
                } else {
                    personal_txt.setBackground(getResources().getDrawable(R.drawable.tab_left_selected_arabic));
                    personal_txt.setTextColor(getResources().getColor(R.color.white));
                    profile_txt1.setTextColor(getResources().getColor(R.color.gray));
                    profile_txt1.setBackground(getResources().getDrawable(R.drawable.tab_right_unselected_arabic));
                }

                personal_details_layout.setVisibility(View.GONE);
                profile_layout.setVisibility(View.VISIBLE);
            }
        });

        // Cancel and a tap on the dimmed background both close the picker sheet. The slot flags
        // stay as the last picture tap set them.
        mcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mhidden_layout.setVisibility(View.GONE);
                mdrop_down.setVisibility(View.GONE);
            }
        });

        mhidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mhidden_layout.setVisibility(View.GONE);
                mdrop_down.setVisibility(View.GONE);
            }
        });

        // Opens ChangePasswordActivity on top. This fragment stays in place underneath and is not
        // refreshed when the user returns.
        change_pass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        // Picture taps only pick the slot and open the camera/gallery sheet. The picture itself
        // arrives later in onActivityResult, which reads these flags to learn where to store it.
        profile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mprofile = true;
                miqama = false;
                mdriving = false;
                mvehicle = false;
                mhidden_layout.setVisibility(View.VISIBLE);
                mdrop_down.setVisibility(View.VISIBLE);
            }
        });

        // Camera and gallery first hide the sheet and then start their picker. Permission requests
        // and the picker's result both arrive after this handler has returned.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mhidden_layout.setVisibility(View.GONE);
                mdrop_down.setVisibility(View.GONE);
                openCamera();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mhidden_layout.setVisibility(View.GONE);
                mdrop_down.setVisibility(View.GONE);
                openGallery();
            }
        });

        iqama_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mprofile = false;
                miqama = true;
                mdriving = false;
                mvehicle = false;
                mhidden_layout.setVisibility(View.VISIBLE);
                mdrop_down.setVisibility(View.VISIBLE);
            }
        });

        driving_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mprofile = false;
                miqama = false;
                mdriving = true;
                mvehicle = false;
                mhidden_layout.setVisibility(View.VISIBLE);
                mdrop_down.setVisibility(View.VISIBLE);

            }
        });

        vehicle_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mprofile = false;
                miqama = false;
                mdriving = false;
                mvehicle = true;
                mhidden_layout.setVisibility(View.VISIBLE);
                mdrop_down.setVisibility(View.VISIBLE);

            }
        });

        // Both update buttons run the same steps. validations must pass first, because it also
        // copies the current field text into the str* fields that prepareSignUpJson reads. The
        // request only starts when NetworkUtil's status string differs from "Not connected to
        // Internet", case ignored. Otherwise a toast in the current language is shown.
        update_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validations()) {
                    if (!NetworkUtil.getConnectivityStatusString(getActivity()).equalsIgnoreCase("Not connected to Internet")) {
                        UserRegistrationApi userRegistrationApi = new UserRegistrationApi();
                        userRegistrationApi.execute();
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });
        update_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validations()) {
                    if (!NetworkUtil.getConnectivityStatusString(getActivity()).equalsIgnoreCase("Not connected to Internet")) {
                        UserRegistrationApi userRegistrationApi = new UserRegistrationApi();
                        userRegistrationApi.execute();
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // The picker opens on today's date, and setMinDate(now) keeps earlier days out of reach.
        // For example, dayOfMonth 5 and monthOfYear 2 build the text "5-3-" plus the year. That
        // text is shown as "05 Mar" plus the year and stored as the year followed by "-03-05".
        iqama_exp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat
                                        = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat requiredFormat
                                        = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat requiredFormat1
                                        = new SimpleDateFormat("EEEE yyyy", Locale.US);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat requiredFormat2
                                        = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                Date formattedDate = null;
                                mYear = year;
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                try {
                                    // The +1 is needed because DatePicker months run from 0 to 11
                                    // while the MM pattern expects 1 to 12. The text is rebuilt
                                    // and parsed so that both output formats can be derived from
                                    // one Date.
                                    formattedDate = originalFormat.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The display form goes into the EditText and the server form into
                                // strIqama_exp. validations only checks the latter.
                                String currentDate = requiredFormat2.format(formattedDate);
                                String server_date = requiredFormat.format(formattedDate);
                                iqama_exp.setText(currentDate);
                                strIqama_exp = server_date;
                            }
                        }, mYear, mMonth, mDay);
                // c still holds the moment of the click, so the lower bound is the current time.
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();
            }
        });

        // Loads the saved profile once per view creation. execute runs onPreExecute right away on
        // the main thread, so the loading dialog is up before this method returns.
        if (!NetworkUtil.getConnectivityStatusString(getActivity()).equalsIgnoreCase("Not connected to Internet")) {
            ProfileApi profileApi = new ProfileApi();
            profileApi.execute();
        } else {
            if (language.equalsIgnoreCase("En")) {
                Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
            }

        }

        // Same flow as the other expiry field, but the result goes to driving_exp for display and
        // strDriving_exp for the request.
        driving_exp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat
                                        = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat requiredFormat
                                        = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat requiredFormat1
                                        = new SimpleDateFormat("EEEE yyyy", Locale.US);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat requiredFormat2
                                        = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                Date formattedDate = null;
                                mYear = year;
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                try {
                                    formattedDate = originalFormat.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String currentDate = requiredFormat2.format(formattedDate);
                                String server_date = requiredFormat.format(formattedDate);
                                driving_exp.setText(currentDate);
                                strDriving_exp = server_date;
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();
            }
        });

        // Five input fields get a watcher, each tied to its own view so the switch below can tell
        // them apart. The phone field has none because it is never edited for the request.
        iqama_no.addTextChangedListener(new TextWatcher(iqama_no));
        driving_no.addTextChangedListener(new TextWatcher(driving_no));
        vehicle_no.addTextChangedListener(new TextWatcher(vehicle_no));
        first_name.addTextChangedListener(new TextWatcher(first_name));
        last_name.addTextChangedListener(new TextWatcher(last_name));
        return rootView;
    }

    //----------------------------------EditText Watcher---------------------------------------//
    private class TextWatcher implements android.text.TextWatcher {

        /**
         * The view this watcher was attached to. Its id selects the branch in afterTextChanged.
         */
        private View view;

        private TextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Text that starts with a space clears the whole field. For example, typing or pasting "
         * abc" leaves "". The setText("") call runs this method again with empty text, which
         * matches no space and just clears errors. Any edit in one field then hides the error
         * state of all five text layouts.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.signin_input_first_name:
                    if (editable.toString().startsWith(" ")) {
                        first_name.setText("");
                    }
                    clearErrors();
                    break;
                case R.id.signin_input_last_name:
                    if (editable.toString().startsWith(" ")) {
                        last_name.setText("");
                    }
                    clearErrors();
                    break;
                case R.id.signin_input_iqama_no:
                    if (editable.toString().startsWith(" ")) {
                        iqama_no.setText("");
                    }
                    clearErrors();
                    break;
                case R.id.signin_input_driving_licence:
                    if (editable.toString().startsWith(" ")) {
                        driving_no.setText("");
                    }
                    clearErrors();
                    break;
                case R.id.signin_input_vehicle:
                    if (editable.toString().startsWith(" ")) {
                        vehicle_no.setText("");
                    }
                    clearErrors();
                    break;

            }
        }
    }

    //Clearing Errors
    private void clearErrors() {
        // Turns off the error state on all five TextInputLayouts at once, whichever field changed.
        firstname_layout.setErrorEnabled(false);
        lastname_layout.setErrorEnabled(false);
        iqama_layout.setErrorEnabled(false);
        driving_no_layout.setErrorEnabled(false);
        vehicle_no_layout.setErrorEnabled(false);

    }


    /**
     * Checks the form in a fixed order and stops at the first failure. That failure shows one
     * message or field error, moves focus where a field is involved, and returns false. The order
     * is: names, profile picture, Iqama number and expiry and picture, licence number and expiry
     * and picture, vehicle number and picture. On success the str* fields hold exactly the values
     * prepareSignUpJson will send. Picture checks need the Base64 fields, so pressing update
     * before the profile downloads finish fails at the first missing picture.
     */
    private boolean validations() {
        // Names and the Iqama number are trimmed. The licence and vehicle numbers are taken
        // exactly as typed.
        strFirstName = first_name.getText().toString().trim();
        strLastName = last_name.getText().toString().trim();
        strIqama_no = iqama_no.getText().toString().trim();
        strDriving_no = driving_no.getText().toString();
        strVehicle_no = vehicle_no.getText().toString();
        if (strFirstName.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                firstname_layout.setError(getResources().getString(R.string.signup_msg_invalid_first_name));
            } else {
                firstname_layout.setError(getResources().getString(R.string.signup_msg_invalid_first_name_ar));
            }
            Constants.requestEditTextFocus(first_name, getActivity());
            return false;
        } else if (strLastName.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                lastname_layout.setError(getResources().getString(R.string.signup_msg_invalid_last_name));
            } else {
                lastname_layout.setError(getResources().getString(R.string.signup_msg_invalid_last_name_ar));
            }
            Constants.requestEditTextFocus(last_name, getActivity());
            return false;
        } else if (strProfile_img.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                Constants.showOneButtonAlertDialog("Please Add Profile Picture", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), getActivity());
            } else {
                Constants.showOneButtonAlertDialog("يرجى إضافة صورة الملف الشخصي", getResources().getString(R.string.app_name_ar),
                        getResources().getString(R.string.ok_ar), getActivity());
            }

            return false;
        } else if (strIqama_no.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                iqama_layout.setError(getResources().getString(R.string.signup_msg_Iqama_no));
            } else {
                iqama_layout.setError(getResources().getString(R.string.signup_msg_Iqama_no_ar));
            }
            Constants.requestEditTextFocus(iqama_no, getActivity());
            return false;
        } else if (strIqama_no.length() < 10) {
            if (language.equalsIgnoreCase("En")) {
                iqama_layout.setError(getResources().getString(R.string.signup_msg_valid_Iqama_no));
            } else {
                iqama_layout.setError(getResources().getString(R.string.signup_msg_valid_Iqama_no_ar));
            }
            Constants.requestEditTextFocus(iqama_no, getActivity());
            return false;
        } else if (strIqama_exp.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                Constants.showOneButtonAlertDialog(getResources().getString(R.string.signup_msg_Iqama_exp),
                        getResources().getString(R.string.app_name), getResources().getString(R.string.ok), getActivity());
            } else {
                Constants.showOneButtonAlertDialog(getResources().getString(R.string.signup_msg_Iqama_exp_ar),
                        getResources().getString(R.string.app_name_ar), getResources().getString(R.string.ok_ar), getActivity());
            }
            // The expiry fields open a date picker on click, so focusing one only moves the cursor
            // there. The dialog above carries the message.
            Constants.requestEditTextFocus(iqama_exp, getActivity());
            return false;
        } else if (strIqama_img.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                Constants.showOneButtonAlertDialog("Please Add Iqama Picture", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), getActivity());
            } else {
                Constants.showOneButtonAlertDialog("الرجاء إضافة صورة الإقامة", getResources().getString(R.string.app_name_ar),
                        getResources().getString(R.string.ok_ar), getActivity());
            }
            return false;
        } else if (strDriving_no.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                driving_no.setError(getResources().getString(R.string.signup_msg_driving_no));
            } else {
                driving_no.setError(getResources().getString(R.string.signup_msg_driving_no_ar));
            }
            Constants.requestEditTextFocus(driving_no, getActivity());
            return false;
        } else if (strDriving_no.length() < 10) {
            if (language.equalsIgnoreCase("En")) {
                driving_no.setError(getResources().getString(R.string.signup_msg_valid_driving_no));
            } else {
                driving_no.setError(getResources().getString(R.string.signup_msg_valid_driving_no_ar));
            }
            Constants.requestEditTextFocus(driving_no, getActivity());
            return false;
        } else if (strDriving_exp.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                Constants.showOneButtonAlertDialog(getResources().getString(R.string.signup_msg_driving_exp),
                        getResources().getString(R.string.app_name), getResources().getString(R.string.ok), getActivity());
            } else {
                Constants.showOneButtonAlertDialog(getResources().getString(R.string.signup_msg_driving_exp_ar),
                        getResources().getString(R.string.app_name_ar), getResources().getString(R.string.ok_ar), getActivity());
            }
            Constants.requestEditTextFocus(driving_exp, getActivity());
            return false;
        } else if (strDriving_img.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                Constants.showOneButtonAlertDialog("Please Add Driving Licence Picture", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), getActivity());
            } else {
                Constants.showOneButtonAlertDialog("الرجاء إضافة صورة رخصة القيادة", getResources().getString(R.string.app_name_ar),
                        getResources().getString(R.string.ok_ar), getActivity());
            }
            return false;
        } else if (vehicle_no.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                vehicle_no.setError(getResources().getString(R.string.signup_msg_vehicle));
            } else {
                vehicle_no.setError(getResources().getString(R.string.signup_msg_vehicle_ar));
            }
            Constants.requestEditTextFocus(vehicle_no, getActivity());
            return false;
        } else if (strVehicle_img.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                Constants.showOneButtonAlertDialog("Please Add Vehicle Picture", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), getActivity());
            } else {
                Constants.showOneButtonAlertDialog("يرجى إضافة صورة مركبة", getResources().getString(R.string.app_name_ar),
                        getResources().getString(R.string.ok_ar), getActivity());
            }

            return false;
        }
        return true;
    }

    /**
     * Builds the update body from the values validations just stored. It also adds the unchanged
     * mobile from preferences, the four filenames with their Base64 payloads, the device type and
     * the token kept in SplashScreenActivity.regId. A filename that was never set is null, and
     * org.json drops a key whose value is null, so that key is left out of the body.
     */
    private String prepareSignUpJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FirstName", strFirstName);
            jsonObject.put("LastName", strLastName);
            jsonObject.put("MobileNo", strMobile);
            jsonObject.put("ProfileImage", strProf_filename);
            jsonObject.put("ProfileImageBase64", strProfile_img);
            jsonObject.put("IqamaNumber",strIqama_no );
            jsonObject.put("IqamaExpiryDate", strIqama_exp);
            jsonObject.put("IqamaImage", strIqama_filename);
            jsonObject.put("IqamaImageBase64", strIqama_img);
            jsonObject.put("DLno", strDriving_no);
            jsonObject.put("DLexpiryDate", strDriving_exp);
            jsonObject.put("DLImage", strdrive_filename);
            jsonObject.put("DLImageBase64", strDriving_img);
            jsonObject.put("VehicleNumber", strVehicle_no);
            jsonObject.put("VehicleImage", strvehicle_filename);
            jsonObject.put("VehicleImageBase64", strVehicle_img);
            jsonObject.put("DeviceType", Constants.getDeviceType(getActivity()));
            // Language is always sent as "En", whichever layout is shown.
            jsonObject.put("Language","En");
            jsonObject.put("DeviceToken", SplashScreenActivity.regId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The profile request carries only the user id read in onCreateView, possibly the "0" default.
     */
    private String prepareProfileJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //-------------------------------- Register Api --------------------------------------------//
    private class UserRegistrationApi extends AsyncTask<String, String, String> {

        /**
         * inputStr is built in onPreExecute on the main thread, so the JSON reads the form state
         * at the moment update was pressed. doInBackground only enqueues the Retrofit call and
         * returns at once. The real wait happens inside Retrofit, and the loading dialog is closed
         * from the callbacks rather than from onPostExecute.
         */
        String inputStr;
        AlertDialog loaderDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            inputStr = prepareSignUpJson();
            Constants.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(String... args) {
            // The connectivity status is taken before the request and kept for the callbacks. It
            // decides between the "no connection" and the "cannot reach server" messages.
            final String status = NetworkUtil.getConnectivityStatusString(getActivity());

            ApiClient.getClient().create(APIInterface.class).userRegistration1
                    (RequestBody.create(MediaType.parse("application/json"), inputStr)).enqueue(new Callback<UserRegistrationResponseStage2>() {
                @Override
                public void onResponse(Call<UserRegistrationResponseStage2> call, Response<UserRegistrationResponseStage2> response) {
                    // The screen was left before the answer: there is nothing to show it on.
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }
                    // A successful HTTP answer whose status is true replaces the host with a new
                    // MainActivity and finishes the current one. A false status shows the server's
                    // message, the Arabic variant when the layout is Arabic.
                    if (response.isSuccessful()) {
                        UserRegistrationResponseStage2 registrationResponse = response.body();
                        if (registrationResponse.getStatus()) {
                            String respId = String.valueOf(registrationResponse.getData().getUserId());
                            if (registrationResponse.getStatus()) {
                                Intent i = new Intent(getActivity(), MainActivity.class);
                                startActivity(i);
                                getActivity().finish();
                            }
                        } else {
                            if (language.equalsIgnoreCase("En")) {
                                Constants.showOneButtonAlertDialog(registrationResponse.getMessage(),
                                        getResources().getString(R.string.app_name),
                                        getResources().getString(R.string.ok), getActivity());
                            } else {
                                Constants.showOneButtonAlertDialog(registrationResponse.getMessageAr(),
                                        getResources().getString(R.string.app_name_ar),
                                        getResources().getString(R.string.ok_ar), getActivity());
                            }
                        }
                    } else {
                        // A non-2xx HTTP answer is reported by the earlier connectivity snapshot.
                        // An offline snapshot gives the connection toast, anything else the server
                        // toast.
                        if (status.equalsIgnoreCase("Not connected to Internet")) {
                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Closed at the end of every path that passed the null-activity check, so the
                    // dialog from onPreExecute never stays open after a reply.
                    Constants.closeLoadingDialog();

                }

                @Override
                public void onFailure(Call<UserRegistrationResponseStage2> call, Throwable t) {
                    // A failure after the fragment was detached only closes the dialog, because
                    // there is no context for a toast.
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }
                    if (status.equalsIgnoreCase("Not connected to Internet")) {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Network failures and exceptions end up here, so the dialog is closed whether
                    // the call succeeds or fails.
                    Constants.closeLoadingDialog();

                }
            });

            return null;
        }


    }

    //-------------------------------- Profile --------------------------------------------//
    private class ProfileApi extends AsyncTask<String, String, String> {

        /**
         * Same structure as UserRegistrationApi: the body is built in onPreExecute, the call is
         * enqueued in doInBackground, and the UI is updated and the dialog closed in the Retrofit
         * callbacks.
         */
        String inputStr;
        AlertDialog loaderDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            inputStr = prepareProfileJson();
            Constants.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(String... args) {
            final String status = NetworkUtil.getConnectivityStatusString(getActivity());

            ApiClient.getClient().create(APIInterface.class).getProfile
                    (RequestBody.create(MediaType.parse("application/json"), inputStr)).enqueue(new Callback<ProfileResponse>() {
                @Override
                public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                    // The screen was left before the answer: there is nothing to show it on.
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }
                    // A true status fills every form field and keeps the server filenames. An
                    // update without new pictures therefore resends the same names next to the
                    // Base64 of the downloaded images.
                    if (response.isSuccessful()) {
                        ProfileResponse registrationResponse = response.body();
                        if (registrationResponse.getStatus()) {
                            String respId = String.valueOf(registrationResponse.getData().getUserId());
                            if (registrationResponse.getStatus()) {
                                first_name.setText("" + registrationResponse.getData().getFirstName());
                                last_name.setText("" + registrationResponse.getData().getLastName());
                                // A leading "966" is removed before Constants.Country_Code is put
                                // in front for display only. The request still sends the stored
                                // mobile value from preferences.
                                String mobile = registrationResponse.getData().getMobileNo().replaceFirst("^966","");
                                // The phone text combines Constants.Country_Code with the stripped
                                // number. For a stored "966501234567" the field shows Country_Code
                                // followed by "501234567".
                                phone.setText(Constants.Country_Code + mobile);
                                strProf_filename = registrationResponse.getData().getProfileImage();
                                strIqama_filename = registrationResponse.getData().getIqamaImage();
                                strdrive_filename = registrationResponse.getData().getDLImage();
                                strvehicle_filename = registrationResponse.getData().getVehicleImage();
                                // Each picture URL is IMAGE_URL plus the stored filename.
                                // convertUrlToBase64 finds the slot from a substring in that URL,
                                // so these names must contain "ProfileImg", "IqamaImg",
                                // "DrivingImg" or "VehicleImg", as the names built in
                                // onActivityResult do. The four loads run in parallel and may
                                // finish in any order.
                                convertUrlToBase64(Constants.IMAGE_URL + registrationResponse.getData().getProfileImage());
                                convertUrlToBase64(Constants.IMAGE_URL + registrationResponse.getData().getIqamaImage());
                                convertUrlToBase64(Constants.IMAGE_URL + registrationResponse.getData().getDLImage());
                                convertUrlToBase64(Constants.IMAGE_URL + registrationResponse.getData().getVehicleImage());
                                iqama_no.setText("" + registrationResponse.getData().getIqamaNumber());
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat requiredFormat
                                        = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat requiredFormat1
                                        = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                // Server dates come in the yyyy-MM-dd'T'HH:mm:ss form. Each is
                                // shown as dd MMM yyyy and stored as yyyy-MM-dd, the same forms
                                // the date pickers produce.
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat requiredFormat2
                                        = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                                Date formattedDate = null, formattedDate1 = null;
                                // Both dates are parsed in one try block. If the Iqama date fails
                                // to parse, the licence date is not parsed either.
                                try {
                                    formattedDate1 = requiredFormat2.parse(registrationResponse.getData().getIqamaExpiryDate());
                                    formattedDate = requiredFormat2.parse(registrationResponse.getData().getDLexpiryDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                iqama_exp.setText("" + requiredFormat.format(formattedDate1));
                                strIqama_exp = requiredFormat1.format(formattedDate1);
                                driving_no.setText("" + registrationResponse.getData().getDLno());
                                driving_exp.setText("" + requiredFormat.format(formattedDate));
                                strDriving_exp = requiredFormat1.format(formattedDate);
                                // Writing these values fires the text watchers, which only clear
                                // error states unless a value starts with a space.
                                vehicle_no.setText("" + registrationResponse.getData().getVehicleNumber());

                            }
                        } else {
                            if (language.equalsIgnoreCase("En")) {
                                Constants.showOneButtonAlertDialog(registrationResponse.getMessage(),
                                        getResources().getString(R.string.app_name),
                                        getResources().getString(R.string.ok), getActivity());
                            } else {
                                Constants.showOneButtonAlertDialog(registrationResponse.getMessageAr(),
                                        getResources().getString(R.string.app_name_ar),
                                        getResources().getString(R.string.ok_ar), getActivity());
                            }
                        }
                    } else {
                        if (status.equalsIgnoreCase("Not connected to Internet")) {
                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Closed on every path after the null-activity check, including false status
                    // and HTTP errors.
                    Constants.closeLoadingDialog();
                }

                @Override
                public void onFailure(Call<ProfileResponse> call, Throwable t) {
                    // A failed profile load leaves the fields as laid out, with the Base64 fields
                    // empty, so validations will ask for every picture.
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }
                    if (status.equalsIgnoreCase("Not connected to Internet")) {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }

                    }
                    // The loading dialog from onPreExecute is closed here on failure, just as in
                    // onResponse.
                    Constants.closeLoadingDialog();

                }
            });

            return null;
        }


    }
    //----------------------------------------Convert Image Url to Base64----------------------------------------------//

    public String convertUrlToBase64(final String imageUrl) {

        // Glide downloads and decodes the picture off the main thread and hands the bitmap over on
        // the main thread, so ProfileApi's onResponse does not wait for the four pictures.
        Glide.with(this).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The bitmap is compressed as JPEG at quality 100 and Base64-encoded with DEFAULT
                // flags, which insert line breaks. The slot flags are also left on this slot, so a
                // later camera or gallery result goes here unless the user taps another picture
                // first.
                try {
                    // The slot is chosen by substring match on the URL. Each branch also sets the
                    // slot flags so that convertPixel shows the picture in the matching view. After
                    // the four loads from ProfileApi, the flags point at the slot that came last.
                    if (imageUrl.contains("ProfileImg")) {
                        mprofile = true;
                        miqama = false;
                        mdriving = false;
                        mvehicle = false;

                        thumbnail = resource;
                        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bOut);
                        byte[] byteArrayImage = bOut.toByteArray();

                        strProfile_img = android.util.Base64.encodeToString(byteArrayImage, android.util.Base64.DEFAULT);
                    } else if (imageUrl.contains("IqamaImg")) {
                        mprofile = false;
                        miqama = true;
                        mdriving = false;
                        mvehicle = false;

                        thumbnail = resource;
                        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bOut);
                        byte[] byteArrayImage = bOut.toByteArray();

                        strIqama_img = android.util.Base64.encodeToString(byteArrayImage, android.util.Base64.DEFAULT);
                    } else if (imageUrl.contains("DrivingImg")) {
                        mprofile = false;
                        miqama = false;
                        mdriving = true;
                        mvehicle = false;

                        thumbnail = resource;
                        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bOut);
                        byte[] byteArrayImage = bOut.toByteArray();

                        strDriving_img = android.util.Base64.encodeToString(byteArrayImage, android.util.Base64.DEFAULT);
                    } else if (imageUrl.contains("VehicleImg")) {
                        mprofile = false;
                        miqama = false;
                        mdriving = false;
                        mvehicle = true;

                        thumbnail = resource;
                        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bOut);
                        byte[] byteArrayImage = bOut.toByteArray();

                        strVehicle_img = android.util.Base64.encodeToString(byteArrayImage, android.util.Base64.DEFAULT);
                    }
                    // Shows the downloaded picture in the view picked by the flags just set. A URL
                    // that matches none of the four names leaves the flags as they were, so the
                    // picture lands in whatever slot was last chosen.
                    convertPixel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Nothing needs releasing here, because the picture has already been copied into
            // thumbnail and the Base64 field.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

        // The Base64 result arrives later in onResourceReady and is stored in a field, so this
        // return value is always "" and callers ignore it.
        return "";
    }

    //----------------------------------------Permissions-------------------------------------------//
    private boolean canAccessStorage() {
        // Only WRITE_EXTERNAL_STORAGE is checked. The gallery path and the camera path both use it
        // as their storage test.
        return (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    private boolean canAccessCamera() {
        return (hasPermission(Manifest.permission.CAMERA));
    }

    private boolean hasPermission(String perm) {
        // Compares the current grant state from ActivityCompat with PERMISSION_GRANTED, so the
        // answer reflects any change the user made since the last call.
        return (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(getActivity(), perm));
    }

    //-------------------Gallery Code--------------------------------------------//
    public void openGallery() {
        // Below API 23 permissions are granted at install, so the picker opens at once. From API
        // 23 on, a missing storage grant is requested first, and isCamera=false sends the eventual
        // grant back here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canAccessStorage()) {
                requestPermissions(STORAGE_PERMS, STORAGE_REQUEST);
                isCamera = false;
            } else {
                Intent intent = new Intent();
                intent.setType("image/*");
                // Multiple selection is allowed, but onActivityResult keeps only one picture: the
                // data Uri, or else the first clip item.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_FROM_GALLERY);
            }
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_FROM_GALLERY);
        }
    }

    /**
     * Outcomes are judged by checking the permissions again rather than by reading grantResults,
     * so the result reflects the current state even if several requests overlap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_REQUEST:
                // A storage grant resumes whichever picker asked for it. A denial shows a long
                // toast and leaves the slot unchanged.
                if (canAccessStorage()) {
                    if (isCamera) {
                        openCamera();
                    } else {
                        openGallery();
                    }
                } else {

                    if (language.equalsIgnoreCase("En")) {
                        Toast.makeText(getActivity(), "Storage permission denied, Unable to select pictures", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "تم رفض  التخزين ، غير قادر على تحديد الصور", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            // A denied camera ends here. Otherwise storage is checked next. If storage is missing,
            // it is requested, and isCamera, set in openCamera, routes the grant back to openCamera.
            case CAMERA_REQUEST:
                if (!canAccessCamera()) {
                    break;
                }
                if (!canAccessStorage()) {
                    requestPermissions(STORAGE_PERMS, STORAGE_REQUEST);
                } else {
                    openCamera();
                }
                break;


        }
    }

    //-----------------------Camera--------------------------------------//
    public void openCamera() {
        // A missing camera grant sets isCamera=true before the request, so a storage request that
        // follows it returns here instead of to the gallery. The intent has no output Uri, so the
        // capture comes back as a bitmap extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canAccessCamera()) {
                isCamera = true;
                requestPermissions(CAMERA_PERMS, CAMERA_REQUEST);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, CAMERA_REQUEST);
        }

    }

    //---------------------------------Image Selection code--------------------------------//

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles capture and gallery results. Each stores a timestamped filename and a Base64
        // payload in the slot the flags point at, and shows the picture through convertPixel.
        // Cancelled or failed results (resultCode not RESULT_OK) change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // Without an output Uri, ACTION_IMAGE_CAPTURE returns a small bitmap in the "data"
            // extra, and that is what gets encoded here.
            thumbnail = (Bitmap) data.getExtras().get("data");
            // The timestamp goes down to milliseconds, for example "20240101_093015123" has the
            // form yyyyMMdd_HHmmssSSS, so pictures taken in quick succession still get different
            // names.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
            String timestamp = sdf.format(new Date());
            String imagepath = "";
            if (mprofile) {
                strProf_filename = "ProfileImg_" + timestamp + ".jpg";
                imagepath = "ProfileImg_" + timestamp + ".jpg";
            } else if (miqama) {
                strIqama_filename = "IqamaImg_" + timestamp + ".jpg";
                imagepath = "IqamaImg_" + timestamp + ".jpg";
            } else if (mdriving) {
                strdrive_filename = "DrivingImg_" + timestamp + ".jpg";
                imagepath = "DrivingImg_" + timestamp + ".jpg";
            } else if (mvehicle) {
                strvehicle_filename = "VehicleImg_" + timestamp + ".jpg";
                imagepath = "VehicleImg_" + timestamp + ".jpg";
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The captured bitmap is re-encoded as PNG, a lossless format for which the quality
            // value is ignored.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
            // The limit covers the raw bytes before Base64: 5,000,000 bytes or more is refused
            // with a dialog, 4,999,999 is accepted. A refused picture keeps the earlier Base64 for
            // this slot.
            if (byteArray.length >= 5000000) {
                if (language.equalsIgnoreCase("En")) {
                    Constants.showOneButtonAlertDialog("Attachment size should be lesser than or equal to 5 MB",
                            getResources().getString(R.string.app_name), "ok", getActivity());
                } else {
                    Constants.showOneButtonAlertDialog("يجب أن يكون حجم المرفق أقل من أو يساوي 5 ميغابايت",
                            getResources().getString(R.string.app_name_ar), getResources().getString(R.string.ok_ar), getActivity());
                }
            } else {
                if (mprofile) {
                    strProfile_img = encodedImage;
                } else if (miqama) {
                    strIqama_img = encodedImage;
                } else if (mdriving) {
                    strDriving_img = encodedImage;
                } else if (mvehicle) {
                    strVehicle_img = encodedImage;
                }
                convertPixel();
            }
        }

        // The gallery result saves into whichever slot flag the last image tap set. Only one
        // picture is read. Bytes are read straight from the content resolver, so the size check
        // and the Base64 payload use the file exactly as stored.
        if (requestCode == PICK_IMAGE_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            // On a single pick the Uri comes in getData.
            Uri selectedImage = data.getData();
            // Several pictures come as clip data without a data Uri: the first one is taken.
            if (selectedImage == null && data.getClipData() != null) {
                selectedImage = data.getClipData().getItemAt(0).getUri();
            }

            try {
                // The decoded bitmap is used only for display. If decoding fails, thumbnail keeps
                // the previous picture.
                thumbnail = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ContentResolver cr = getActivity().getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The extension comes from the MIME type the resolver reports. For example, image/png
            // gives "png", so the profile slot gets "ProfileImg_<timestamp>.png".
            String type = mime.getExtensionFromMimeType(cr.getType(selectedImage));
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
            String timestamp = sdf.format(new Date());
            String imagepath = "";
            if (mprofile) {
                strProf_filename = "ProfileImg_" + timestamp + "." + type;
                imagepath = "ProfileImg_" + timestamp + "." + type;
            } else if (miqama) {
                strIqama_filename = "IqamaImg_" + timestamp + "." + type;
                imagepath = "IqamaImg_" + timestamp + "." + type;
            } else if (mdriving) {
                strdrive_filename = "DrivingImg_" + timestamp + "." + type;
                imagepath = "DrivingImg_" + timestamp + "." + type;
            } else if (mvehicle) {
                strvehicle_filename = "VehicleImg_" + timestamp + "." + type;
                imagepath = "VehicleImg_" + timestamp + "." + type;
            }
            String path = selectedImage.toString();
            File file = new File("/sdcard/" + imagepath);
            File direct = Environment.getExternalStorageDirectory();
            File file2 = new File(direct, path);
            file2.renameTo(new File(direct, imagepath));
            FileOutputStream out;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                out = new FileOutputStream(direct);
                BufferedOutputStream bos = new BufferedOutputStream(out);
                bos.flush();
                bos.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                // Reads the raw file bytes through the content resolver. getBytes does not close
                // the stream, so it is closed right after.
                InputStream inputStream = getActivity().getContentResolver().openInputStream(selectedImage);
                byte[] buffer = getBytes(inputStream);
                inputStream.close();

                Log.d("data", "onActivityResult: bytes size=" + buffer.length);
                Log.d("data", "onActivityResult: Base64string=" + Base64.encodeToString(buffer, Base64.DEFAULT));
                String encodedImage = Base64.encodeToString(buffer, Base64.DEFAULT);
                // Same 5,000,000-byte limit as the camera branch, measured on the stored file's
                // bytes.
                if (buffer.length >= 5000000) {
                    if (language.equalsIgnoreCase("En")) {
                        Constants.showOneButtonAlertDialog("Attachment size should be lesser than or equal to 5 MB",
                                getResources().getString(R.string.app_name), "ok", getActivity());
                    } else {
                        Constants.showOneButtonAlertDialog("يجب أن يكون حجم المرفق أقل من أو يساوي 5 ميغابايت",
                                getResources().getString(R.string.app_name_ar), getResources().getString(R.string.ok_ar), getActivity());
                    }
                } else {
                    if (mprofile) {
                        strProfile_img = encodedImage;
                    } else if (miqama) {
                        strIqama_img = encodedImage;
                    } else if (mdriving) {
                        strDriving_img = encodedImage;
                    } else if (mvehicle) {
                        strVehicle_img = encodedImage;
                    }
                    // Runs only after a picture was accepted, so a refused picture leaves the
                    // displayed image unchanged.
                    convertPixel();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d("error", "onActivityResult: " + ex.toString());
            }

        }
    }
    //---------------------------------Image Pixel Convert--------------------------------//

    private void convertPixel() {
        // Stretches the picture to exactly 700 by 500 pixels, whatever its aspect ratio, without
        // filtering. It then round-trips through PNG. This changes only the displayed bitmap; the
        // Base64 fields keep what was encoded before this call.
        thumbnail = Bitmap.createScaledBitmap(thumbnail, 700, 500, false);
        thumbnail = codec(thumbnail, Bitmap.CompressFormat.PNG, 100); // convert to PNG
        BitmapDrawable drawable = new BitmapDrawable(getResources(), thumbnail);
        // The first true flag wins. The slot's caption text is cleared so that the picture
        // replaces the "add picture" prompt. With all flags false nothing is displayed.
        if (mprofile) {
            profile_txt.setText("");
            profile_img.setImageDrawable(drawable);
        } else if (miqama) {
            iqama_txt.setText("");
            iqama_img.setImageDrawable(drawable);
        } else if (mdriving) {
            driving_txt.setText("");
            driving_img.setImageDrawable(drawable);
        } else if (mvehicle) {
            vehicle_txt.setText("");
            vehicle_img.setImageDrawable(drawable);
        }
    }

    //---------------Re-encode Bitmap in the given format-------------//

    private Bitmap codec(Bitmap src, Bitmap.CompressFormat format,
                         int quality) {
        // Compresses src into memory and decodes it again, returning a new bitmap. BitmapFactory
        // returns null if the bytes cannot be decoded.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        src.compress(format, quality, os);

        byte[] array = os.toByteArray();
        return BitmapFactory.decodeByteArray(array, 0, array.length);
    }


    /**
     * Copies the whole stream into memory in chunks of up to 1024 bytes until read returns -1. For
     * example, a 2500-byte stream could arrive as 1024, 1024 and 452 bytes. The caller owns and
     * closes the stream.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

}
