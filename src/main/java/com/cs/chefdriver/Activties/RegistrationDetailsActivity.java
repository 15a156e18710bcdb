/*
 * Collects a driver's second-stage registration details and submits them in a single JSON request:
 * four pictures (profile, Iqama, driving licence, vehicle), three numbers and two expiry dates.
 * Tapping one of the four image views sets one of four slot flags and opens a camera/gallery
 * sheet. The chosen picker goes through runtime permission checks into onActivityResult, which
 * base64-encodes the image into that slot's string field, names its file and shows a scaled
 * preview through convertPixel. On submit, validations stops at the first missing or short value;
 * UserRegistrationApi then builds the body with prepareSignUpJson and posts it. The slot flags are
 * shared state read by every result handler, so each picture lands in the slot tapped last.
 */
package com.cs.chefdriver.Activties;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cs.chefdriver.Constants;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.Models.UserRegistrationResponseStage2;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.NetworkUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.lovejjfg.shadowcircle.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class RegistrationDetailsActivity extends AppCompatActivity {
   EditText iqama_no, iqama_exp, driving_no, driving_exp, vehicle_no;
    ImageView iqama_img, driving_img, vehicle_img, back_btn;
    CircleImageView profile_img;
    TextView msubmit,profile_txt,iqama_txt,driving_txt,vehicle_txt;
    RelativeLayout mdrop_down,mhidden_layout;
    TextView camera,gallery,mcancel;
    /**
     * Each image tap sets exactly one of these to true and the other three to false.
     * onActivityResult and convertPixel read them to route a picture to its slot. Before the first
     * tap all four are false, and a returning picture then fills no slot's data or preview.
     */
    boolean mprofile=false,miqama=false,mdriving=false,mvehicle=false;
    TextInputLayout iqama_layout, driving_no_layout, vehicle_no_layout;
    /**
     * The base64 fields start as "" so validations can test length() without a null check. The
     * file name fields have no initial value and are only set when a picture comes back for their
     * slot.
     */
    String strFirstName, strLastName, strMobile, strProf_filename, strProfile_img = "", strIqama_filename,
            strIqama_img = "",strdrive_filename,strDriving_img="",strvehicle_filename,strVehicle_img="";
    /**
     * The two expiry fields stay null until a date is picked. They hold the yyyy-MM-dd form sent
     * to the server, not the text shown in the fields.
     */
    String strIqama_no, strIqama_exp, strDriving_no, strDriving_exp, strVehicle_no;
    /**
     * Static, and overwritten from USER_PREFS each time onCreate runs. It falls back to "0" when
     * no id is stored.
     */
    public static String userId;
    SharedPreferences userPrefs,languagePrefs;
    String language;
    /**
     * Reset to today's date on every tap of an expiry field so the picker opens on today, then
     * overwritten with the date the user picks.
     */
    private int mYear, mMonth, mDay;
    /**
     * CAMERA_REQUEST serves as both the capture request code and the camera permission request
     * code. The two arrive in different callbacks (onActivityResult and
     * onRequestPermissionsResult), so the shared value does not clash.
     */
    private static final int CAMERA_REQUEST = 1888,PICK_IMAGE_FROM_GALLERY = 2;
    private static final String[] STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] CAMERA_PERMS = {
            Manifest.permission.CAMERA
    };
    /**
     * Request code for the storage permission prompt. onRequestPermissionsResult uses it to resume
     * the picker recorded in isCamera.
     */
    private static final int STORAGE_REQUEST = 5;
    Bitmap thumbnail;
    /**
     * Records which picker triggered the storage prompt, so a granted result reopens the camera
     * (true) or the gallery (false).
     */
    boolean isCamera=false;
    ArrayList<String> log_data = new ArrayList<>();
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language defaults to "En". The same comparison picks the English or Arabic layout,
        // messages and toasts across the whole screen.
        languagePrefs = getSharedPreferences("LANGUAGE_PREFS", MODE_PRIVATE);
        language = languagePrefs.getString("language", "En");
        if (language.equalsIgnoreCase("En")) {
            setContentView(R.layout.activity_registration2);
        } else if (language.equalsIgnoreCase("Ar")) {
            setContentView(R.layout.activity_registration2_arabic);

        }
        log_data.clear();
        // The name and mobile number saved by the earlier registration step are read here,
        // defaulting to "0". prepareSignUpJson sends them unchanged.
        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userId = userPrefs.getString("userId", "0");
        strFirstName = userPrefs.getString("Firstname", "0");
        strLastName = userPrefs.getString("Lastname", "0");
        strMobile = userPrefs.getString("mobile", "0");

        back_btn = findViewById(R.id.back_btn);

        profile_img = findViewById(R.id.profile_img);
        iqama_no = findViewById(R.id.signin_input_iqama_no);
        iqama_exp = findViewById(R.id.signin_input_iqama_exp);
        iqama_img = findViewById(R.id.iqama_img);
        driving_no = findViewById(R.id.signin_input_driving_licence);
        driving_exp = findViewById(R.id.signin_input_driving_licence_exp);
        driving_img = findViewById(R.id.driving_img);
        vehicle_no = findViewById(R.id.signin_input_vehicle);
        vehicle_img = findViewById(R.id.vehicle_img);
        msubmit = findViewById(R.id.submit_btn);
        profile_txt=findViewById(R.id.profile_picture_txt1);
        iqama_txt=findViewById(R.id.picture_txt1);
        driving_txt=findViewById(R.id.driving_picture_txt1);
        vehicle_txt=findViewById(R.id.vehicle_picture_txt1);

        iqama_layout = findViewById(R.id.input_layout_iqama);
        driving_no_layout = findViewById(R.id.input_layout_driving_licence);
        vehicle_no_layout = findViewById(R.id.input_layout_vehicle);

        mdrop_down=findViewById(R.id.drop_down);
        mhidden_layout=findViewById(R.id.hidden_layout);
        camera=findViewById(R.id.camera_btn);
        gallery=findViewById(R.id.gallery_btn);
        mcancel=findViewById(R.id.cancel);

        // Back explicitly starts MainActivity and finishes this screen, so the form is not left on
        // the back stack and its entries are dropped.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signup_intent = new Intent(RegistrationDetailsActivity.this, MainActivity.class);
                startActivity(signup_intent);
                finish();
            }
        });

        // Cancel and a tap on the dimmed overlay both hide the sheet and the overlay together. The
        // slot flags keep their values until the next image tap.
        mcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mhidden_layout.setVisibility(View.GONE);
                mdrop_down.setVisibility(View.GONE);
            }
        });
        mhidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mhidden_layout.setVisibility(View.GONE);
                mdrop_down.setVisibility(View.GONE);
            }
        });

        // The profile picture view only selects the slot and opens the sheet. The picture itself
        // arrives later in onActivityResult, which stores it for this slot.
        profile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mprofile=true;miqama=false;mdriving=false;mvehicle=false;
                mhidden_layout.setVisibility(View.VISIBLE);
                mdrop_down.setVisibility(View.VISIBLE);
            }
        });

        // The sheet is hidden before the picker starts, so it is not still open when the user
        // returns with a picture or a permission answer.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mhidden_layout.setVisibility(View.GONE);
                mdrop_down.setVisibility(View.GONE);
                openCamera();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mhidden_layout.setVisibility(View.GONE);
                mdrop_down.setVisibility(View.GONE);
                openGallery();
            }
        });


        iqama_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mprofile=false;miqama=true;mdriving=false;mvehicle=false;
                mhidden_layout.setVisibility(View.VISIBLE);
                mdrop_down.setVisibility(View.VISIBLE);
            }
        });

        driving_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mprofile=false;miqama=false;mdriving=true;mvehicle=false;
                mhidden_layout.setVisibility(View.VISIBLE);
                mdrop_down.setVisibility(View.VISIBLE);
            }
        });

        vehicle_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mprofile=false;miqama=false;mdriving=false;mvehicle=true;
                mhidden_layout.setVisibility(View.VISIBLE);
                mdrop_down.setVisibility(View.VISIBLE);
            }
        });

        // Submit runs validations first. It then starts the request only if NetworkUtil's status
        // text differs from its offline wording; otherwise it shows the connection toast in the
        // current language.
        msubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validations()) {
                    String networkStatus = NetworkUtil.getConnectivityStatusString(RegistrationDetailsActivity.this);
                    if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                        new UserRegistrationApi().execute();
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        // Each tap builds a new dialog that opens on today. The dialog cannot go earlier than
        // today because its minimum date is set from the same Calendar.
        iqama_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(RegistrationDetailsActivity.this,
                        new DatePickerDialog.OnDateSetListener() {


                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                final SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                SimpleDateFormat format = new SimpleDateFormat("EEEE yyyy", Locale.US);

                                SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                // The picked values are rebuilt into dd-MM-yyyy text and parsed
                                // back into a Date. For example, day 5 with monthOfYear 2
                                // (zero-based) gives "5-3-" plus the year. The field then shows
                                // "05 Mar" plus the year, and the year followed by "-03-05" is
                                // stored for the server.
                                mYear=year;mMonth=monthOfYear;mDay=dayOfMonth;
                                Date getData=null;
                                try {
                                    getData = displayFormat.parse((mDay)+"-"+(mMonth+1)+"-"+mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String showdate= df.format(getData);
                                String SendDate=serverFormat.format(getData);
                                iqama_exp.setText(showdate);
                                strIqama_exp=SendDate;

                            }
                        }, mYear, mMonth, mDay);
                // c still holds the moment of the tap, so today remains selectable and every
                // earlier day is disabled.
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();
            }
        });

        // Works like the Iqama expiry picker, but writes the shown text into driving_exp and the
        // server form into strDriving_exp.
        driving_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(RegistrationDetailsActivity.this,
                        new DatePickerDialog.OnDateSetListener() {


                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                final SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                SimpleDateFormat format = new SimpleDateFormat("EEEE yyyy", Locale.US);

                               SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                mYear=year;mMonth=monthOfYear;mDay=dayOfMonth;
                                Date getData=null;
                                try {
                                    getData = displayFormat.parse((mDay)+"-"+(mMonth+1)+"-"+mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String showdate= df.format(getData);
                                String SendDate=serverFormat.format(getData);
                                driving_exp.setText(showdate);
                                strDriving_exp=SendDate;

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();
            }


        });
        // One watcher class serves all three number fields; each instance remembers its field so
        // afterTextChanged can switch on the field's id.
        iqama_no.addTextChangedListener(new TextWatcher(iqama_no));
        driving_no.addTextChangedListener(new TextWatcher(driving_no));
        vehicle_no.addTextChangedListener(new TextWatcher(vehicle_no));

    }

    /**
     * Checks run in screen order and return false at the first failure, so only one message
     * appears per submit. The order is: profile picture, Iqama number (empty, then under 10
     * characters), Iqama expiry, Iqama picture, licence number (same two checks), licence expiry,
     * licence picture, vehicle number, vehicle picture. The number texts are also copied into the
     * fields that prepareSignUpJson reads, so this must run before the request is built.
     */
    private boolean validations() {
        // Only the Iqama number is trimmed before the checks and before sending; the licence and
        // vehicle numbers are used exactly as typed.
        strIqama_no = iqama_no.getText().toString().trim();
        strDriving_no = driving_no.getText().toString();
        strVehicle_no = vehicle_no.getText().toString();

        // A picture field only becomes non-empty once onActivityResult accepts an image under the
        // size limit. A rejected or cancelled pick leaves the slot empty and this check still
        // fails.
        if(strProfile_img.length()==0){
            if (language.equalsIgnoreCase("En")) {
                Constants.showOneButtonAlertDialog("Please Add Profile Picture", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), this);
            } else {
                Constants.showOneButtonAlertDialog("يرجى إضافة صورة الملف الشخصي", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), this);
            }
            return false;
        }else if (strIqama_no.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                iqama_layout.setError(getResources().getString(R.string.signup_msg_Iqama_no));
            } else {
                iqama_layout.setError(getResources().getString(R.string.signup_msg_Iqama_no_ar));
            }
            Constants.requestEditTextFocus(iqama_no, this);
            return false;
        } else if (strIqama_no.length() < 10) {
            if (language.equalsIgnoreCase("En")) {
                iqama_layout.setError(getResources().getString(R.string.signup_msg_valid_Iqama_no));
            } else {
                iqama_layout.setError(getResources().getString(R.string.signup_msg_valid_Iqama_no_ar));
            }
            Constants.requestEditTextFocus(iqama_no, this);
            return false;
        } else if (strIqama_exp == null || strIqama_exp.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                Constants.showOneButtonAlertDialog(getResources().getString(R.string.signup_msg_Iqama_exp), getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), this);
            } else {
                Constants.showOneButtonAlertDialog(getResources().getString(R.string.signup_msg_Iqama_exp_ar), getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), this);
            }
            Constants.requestEditTextFocus(iqama_exp, this);
            return false;
        } else if (strIqama_img.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                Constants.showOneButtonAlertDialog("Please Add Iqama Picture", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), this);
            } else {
                Constants.showOneButtonAlertDialog("الرجاء إضافة صورة الإقامة", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), this);
            }
            return false;
        } else if (strDriving_no.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                // Unlike the Iqama number, this error is set on the EditText itself rather than on
                // its TextInputLayout.
                driving_no.setError(getResources().getString(R.string.signup_msg_driving_no));
            } else {
                driving_no.setError(getResources().getString(R.string.signup_msg_driving_no_ar));
            }
            Constants.requestEditTextFocus(driving_no, this);
            return false;
        } else if (strDriving_no.length()<10) {
            if (language.equalsIgnoreCase("En")) {
                driving_no.setError(getResources().getString(R.string.signup_msg_valid_driving_no));
            } else {
                driving_no.setError(getResources().getString(R.string.signup_msg_valid_driving_no_ar));
            }
            Constants.requestEditTextFocus(driving_no, this);
            return false;
        } else if (strDriving_exp == null || strDriving_exp.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                Constants.showOneButtonAlertDialog(getResources().getString(R.string.signup_msg_driving_exp), getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), this);
            } else {
                Constants.showOneButtonAlertDialog(getResources().getString(R.string.signup_msg_driving_exp_ar), getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), this);
            }
            Constants.requestEditTextFocus(driving_exp, this);
            return false;
        }else if (strDriving_img.length()==0) {
            if (language.equalsIgnoreCase("En")) {
                Constants.showOneButtonAlertDialog("Please Add Driving Licence Picture", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), this);
            } else {
                Constants.showOneButtonAlertDialog("الرجاء إضافة صورة رخصة القيادة", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), this);
            }
            return false;
        }
        else if (vehicle_no.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                vehicle_no.setError(getResources().getString(R.string.signup_msg_vehicle));
            } else {
                vehicle_no.setError(getResources().getString(R.string.signup_msg_vehicle_ar));
            }
            Constants.requestEditTextFocus(vehicle_no, this);
            return false;
        } else if(strVehicle_img.length()==0){
            if (language.equalsIgnoreCase("En")) {
                Constants.showOneButtonAlertDialog("Please Add Vehicle Picture", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), this);
            } else {
                Constants.showOneButtonAlertDialog("يرجى إضافة صورة مركبة", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), this);
            }
            return false;
        }
        return true;
    }

    /**
     * Turning error display off on the three layouts removes any message set on them. The watcher
     * calls this after every edit in any of the three number fields.
     */
    private void clearErrors() {

        iqama_layout.setErrorEnabled(false);
        driving_no_layout.setErrorEnabled(false);
        vehicle_no_layout.setErrorEnabled(false);
    }

    /**
     * Each picture goes out twice, as its generated file name and as its base64 data. Language is
     * always sent as "En", whatever the screen language. DeviceToken comes from
     * SplashScreenActivity.regId. A JSONException is only logged, and the keys added before it are
     * still returned.
     */
    private String prepareSignUpJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FirstName", strFirstName);
            jsonObject.put("LastName", strLastName);
            jsonObject.put("MobileNo", strMobile);
            jsonObject.put("ProfileImage", strProf_filename);
            jsonObject.put("ProfileImageBase64", strProfile_img);
            jsonObject.put("IqamaNumber", strIqama_no);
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
            jsonObject.put("DeviceType", Constants.getDeviceType(RegistrationDetailsActivity.this));
            jsonObject.put("Language", "En");
            jsonObject.put("DeviceToken", SplashScreenActivity.regId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Each call creates the file if it is absent, then opens it in append mode, writes the text
     * and a newline, and closes it, so earlier lines are kept.
     */
    public void appendLog(String text) {

        File logFile = new File("sdcard/log.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(text);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. MainActivity is then started explicitly,
        // matching the on-screen back button.
        super.onBackPressed();
        Intent intent = new Intent(RegistrationDetailsActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * onPreExecute runs on the main thread and builds the JSON there, so the form fields are read
     * before any background work. doInBackground only enqueues the Retrofit call and returns null
     * at once. The result is handled in the callbacks, which also close the loading dialog.
     */
    private class UserRegistrationApi extends AsyncTask<String, String, String> {
        AlertDialog loaderDialog = null;
        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            inputStr = prepareSignUpJson();

            Constants.showLoadingDialog(RegistrationDetailsActivity.this);
        }

        @Override
        protected String doInBackground(String... args) {
            // The connectivity status is captured before the call so both callbacks can tell an
            // offline device from a server that cannot be reached.
            final String networkStatus = NetworkUtil.getConnectivityStatusString(RegistrationDetailsActivity.this);
            APIInterface apiInterface;
            apiInterface = ApiClient.getClient().create(APIInterface.class);
            // The JSON string is sent as the raw request body with the application/json media
            // type.
            Call<UserRegistrationResponseStage2> call = apiInterface.userRegistration1(RequestBody.create(MediaType.parse("application/json"), inputStr));
            call.enqueue(new Callback<UserRegistrationResponseStage2>() {
                @Override
                public void onResponse(Call<UserRegistrationResponseStage2> call, Response<UserRegistrationResponseStage2> response) {
                    // isSuccessful covers HTTP 2xx codes only. Within those, the body's status
                    // flag decides between moving on and showing the server's message in the
                    // current language.
                    if (response.isSuccessful()) {
                        UserRegistrationResponseStage2 data = response.body();
                        if (data.getStatus()) {
                            String sID = String.valueOf(data.getData().getUserId());
                            if (data.getStatus()) {
                                // On a true status the user goes back to MainActivity and this
                                // screen finishes.
                                Intent signup_intent = new Intent(RegistrationDetailsActivity.this, MainActivity.class);
                                startActivity(signup_intent);
                                finish();
                            }
                        } else {
                            if (language.equalsIgnoreCase("En")) {
                                Constants.showOneButtonAlertDialog(data.getMessage(),
                                        getResources().getString(R.string.app_name),
                                        getResources().getString(R.string.ok), RegistrationDetailsActivity.this);
                            } else {
                                Constants.showOneButtonAlertDialog(data.getMessageAr(),
                                        getResources().getString(R.string.app_name_ar),
                                        getResources().getString(R.string.ok_ar), RegistrationDetailsActivity.this);
                            }
                        }
                    } else {
                        // Reached on a non-2xx reply. The connectivity status from before the call
                        // picks the offline toast or the server toast.
                        if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(RegistrationDetailsActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RegistrationDetailsActivity.this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(RegistrationDetailsActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RegistrationDetailsActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // The loading dialog opened in onPreExecute is closed here after the reply has
                    // been handled.
                    Constants.closeLoadingDialog();
                }

                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onFailure(Call<UserRegistrationResponseStage2> call, Throwable t) {
                    // A transport failure such as a timeout uses the same offline-or-server choice
                    // as a non-2xx reply, then closes the loading dialog.
                    if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(RegistrationDetailsActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegistrationDetailsActivity.this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(RegistrationDetailsActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegistrationDetailsActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }

                    }
                    Constants.closeLoadingDialog();
                }
            });
            return null;
        }
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by the interface
     * and left empty.
     */
    private class TextWatcher implements android.text.TextWatcher {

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

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.signin_input_iqama_no:
                    // A leading space empties the whole field. For example, pasting " 123" leaves
                    // "". The setText call fires this watcher again with "", which does not start
                    // with a space, so the nesting stops after one level.
                    if (editable.toString().startsWith(" ")) {
                        iqama_no.setText("");
                    }
                    // All three layouts are cleared, not just this field's, so editing any number
                    // removes every layout error.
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

    /**
     * Storage access is judged by WRITE_EXTERNAL_STORAGE alone.
     */
    private boolean canAccessStorage() {
        return (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
    private boolean canAccessCamera() {
        return (hasPermission(Manifest.permission.CAMERA));
    }

    /**
     * ActivityCompat.checkSelfPermission is used for the check, and both helpers here call it only
     * for a single permission at a time.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String perm) {
        return (PackageManager.PERMISSION_GRANTED== ActivityCompat.checkSelfPermission(this, perm));
    }

    /**
     * On API 23 and later, storage permission must be granted before the picker opens. If it is
     * missing, isCamera is set to false so a granted result reopens the gallery. Below API 23 the
     * picker opens directly. Several images may be picked, but onActivityResult uses only the
     * first.
     */
    public void openGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (canAccessStorage()) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);   //if you want multiple images selection
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_FROM_GALLERY);
            } else {
                isCamera = false;
                requestPermissions(STORAGE_PERMS, STORAGE_REQUEST);
            }
        }
        else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);   //if you want multiple images selection
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_FROM_GALLERY);
        }
    }

    /**
     * After the camera permission prompt, a denied camera ends the flow, as openCamera would only
     * ask again. Otherwise storage is checked next. If storage is missing it is requested, and
     * isCamera, already true, makes the storage result reopen the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case CAMERA_REQUEST:
                if (!canAccessCamera()) {
                    break;
                } else if (!canAccessStorage()) {
                    requestPermissions(STORAGE_PERMS, STORAGE_REQUEST);
                }else {
                    openCamera();
                }
                break;
            // A granted storage result resumes the picker recorded in isCamera. A denial shows a
            // long toast in the current language and opens nothing.
            case STORAGE_REQUEST:
                if (canAccessStorage()) {
                    if(isCamera){
                        openCamera();
                    }else {
                        openGallery();
                    }
                } else {
                    if (language.equalsIgnoreCase("En")) {
                        Toast.makeText(this, "Storage permission denied, Unable to select pictures", Toast.LENGTH_LONG).show();

                    }else{
                        Toast.makeText(this, "تم رفض  التخزين ، غير قادر على تحديد الصور", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * On API 23 and later, the camera permission is requested first if needed, with isCamera set
     * to true so the later storage step reopens the camera. The capture intent has no output file,
     * so the camera app returns only a small bitmap in the "data" extra.
     */
    public void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(canAccessCamera()) {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST);
            }else {
                isCamera=true;
                requestPermissions(CAMERA_PERMS, CAMERA_REQUEST);
            }
        } else {

            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, CAMERA_REQUEST);
        }

    }

    /**
     * Results other than RESULT_OK are ignored for both request codes, so a cancelled pick leaves
     * the slot's data and preview as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK){
            thumbnail = (Bitmap) data.getExtras().get("data");
            String fileName ="";
            // The name carries a timestamp down to the millisecond (pattern yyyyMMdd_HHmmssSSS)
            // after the slot prefix, so two pictures taken in different milliseconds get different
            // names.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
            String dateas = sdf.format(new Date());
            if(mprofile){
                strProf_filename="ProfileImg_" + dateas + ".jpg";
                fileName="ProfileImg_" + dateas + ".jpg";
           }else if(miqama){
              strIqama_filename="IqamaImg_" + dateas + ".jpg";
                fileName="IqamaImg_" + dateas + ".jpg";
            }else if(mdriving){
               strdrive_filename="DrivingImg_" + dateas + ".jpg";
                fileName="DrivingImg_" + dateas + ".jpg";
            }else if(mvehicle){
              strvehicle_filename="VehicleImg_" + dateas + ".jpg";
                fileName="VehicleImg_" + dateas + ".jpg";
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not affect the size. The limit
            // below is checked against these PNG bytes, while the base64 text sent is about a
            // third larger. For example, 3,000,000 bytes become 4,000,000 characters, plus the
            // line breaks that Base64.DEFAULT inserts.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            byte[] ba = bytes.toByteArray();
            String base64ImageString = Base64.encodeToString(ba, Base64.DEFAULT);
            // The limit applies to the raw bytes: 4,999,999 bytes are accepted and 5,000,000 are
            // rejected with an alert. A rejected picture leaves the slot's previous base64 data
            // unchanged.
            if(ba.length >= 5000000) {
                if (language.equalsIgnoreCase("En")) {
                    Constants.showOneButtonAlertDialog("Attachment size should be lesser than or equal to 5 MB", getResources().getString(R.string.app_name),
                            "ok", this);
                } else {
                    Constants.showOneButtonAlertDialog("يجب أن يكون حجم المرفق أقل من أو يساوي 5 ميغابايت", getResources().getString(R.string.app_name_ar),
                            getResources().getString(R.string.ok_ar), this);
                }
            }
            else {
                if (mprofile) {
                    strProfile_img = base64ImageString;
                } else if (miqama) {
                    strIqama_img = base64ImageString;
                } else if (mdriving) {
                    strDriving_img = base64ImageString;
                }else if (mvehicle) {
                    strVehicle_img = base64ImageString;
                }
                // convertPixel runs only after the base64 data has been stored, so the preview
                // only changes when the data changes with it.
                convertPixel();
            }
        }
        if (requestCode == PICK_IMAGE_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            // Several pictures picked come as clip data with no getData(); the first is taken.
            Uri contentUri = data.getData() != null ? data.getData() : data.getClipData().getItemAt(0).getUri();
            try {
                // The decoded bitmap is used only for the preview. The upload reads the file's own
                // bytes from the URI further down.
                thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), contentUri);

            } catch (Exception e) {
                e.printStackTrace();
                thumbnail = null;
            }
            // A picture that cannot be decoded (an exception, or null before Android 10) is not
            // taken, so the slot's preview and data stay those of its earlier picture.
            if (thumbnail == null) {
                return;
            }


            ContentResolver cR = getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The file extension comes from the content's MIME type, so a picked "image/png" gets
            // a name ending in ".png".
            String type = mime.getExtensionFromMimeType(cR.getType(contentUri));
            String fileName ="";
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
            String dateas = sdf.format(new Date());
            if(mprofile){
                strProf_filename="ProfileImg_" + dateas + "."+type;
                fileName="ProfileImg_" + dateas + "."+type;
            }else if(miqama){
                strIqama_filename="IqamaImg_" + dateas + "."+type;
                fileName="IqamaImg_" + dateas + "."+type;
            }else if(mdriving){
                strdrive_filename="DrivingImg_" + dateas + "."+type;
                fileName="DrivingImg_" + dateas + "."+type;
            }else if(mvehicle){
                strvehicle_filename="VehicleImg_" + dateas + "."+type;
                fileName="VehicleImg_" + dateas + "."+type;
            }
            @SuppressLint("SdCardPath") File from = new File("/sdcard/" + fileName);
            File myDirec = Environment.getExternalStorageDirectory();
            File to = new File(myDirec, contentUri.toString());
            to.renameTo(new File(myDirec, fileName));

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                FileOutputStream fos = new FileOutputStream(myDirec);
                BufferedOutputStream bos = new BufferedOutputStream(fos);

                bos.flush();
                bos.close();
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            // The upload data is the picked file's original bytes, not the decoded bitmap. The
            // server therefore gets the file as stored, and the limit below measures its real
            // size.
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte [] bytes = getBytes(getContentResolver().openInputStream(contentUri));
                Log.d("data", "onActivityResult: bytes size="+bytes.length);
                Log.d("data", "onActivityResult: Base64string="+ Base64.encodeToString(bytes,Base64.DEFAULT));
                String base64ImageString = Base64.encodeToString(bytes,Base64.DEFAULT);
                // Same 5,000,000-byte limit as for camera pictures, measured before base64
                // encoding.
                if(bytes.length >= 5000000) {
                    if (language.equalsIgnoreCase("En")) {
                        Constants.showOneButtonAlertDialog("Attachment size should be lesser than or equal to 5 MB", getResources().getString(R.string.app_name),
                                "ok", this);
                    } else {
                        Constants.showOneButtonAlertDialog("يجب أن يكون حجم المرفق أقل من أو يساوي 5 ميغابايت", getResources().getString(R.string.app_name_ar),
                                getResources().getString(R.string.ok_ar), this);
                    }
                }
                else {
                    if (mprofile) {
                    strProfile_img = base64ImageString;
                } else if (miqama) {
                    strIqama_img = base64ImageString;
                } else if (mdriving) {
                    strDriving_img = base64ImageString;
                }else if (mvehicle) {
                    strVehicle_img = base64ImageString;
                }
                    convertPixel();
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.d("error", "onActivityResult: "+e.toString());
            }

        }
    }

    /**
     * Scales to 700x500 without keeping the aspect ratio and without filtering, so a 1000x1000
     * picture is squashed to 700x500. The result then goes through a PNG round trip and is shown
     * in the selected slot's view, with its caption text cleared. Only the preview changes; the
     * upload strings were set before this call.
     */
    private void convertPixel() {
        thumbnail = Bitmap.createScaledBitmap(thumbnail, 700, 500, false);
        thumbnail = codec(thumbnail, Bitmap.CompressFormat.PNG, 100);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), thumbnail);
        if(mprofile){
            profile_txt.setText("");
            profile_img.setImageDrawable(bitmapDrawable);
        }else if(miqama){
            iqama_txt.setText("");
            iqama_img.setImageDrawable(bitmapDrawable);
        }else if(mdriving){
            driving_txt.setText("");
            driving_img.setImageDrawable(bitmapDrawable);
        }else if(mvehicle){
            vehicle_txt.setText("");
            vehicle_img.setImageDrawable(bitmapDrawable);
        }
    }

    /**
     * Compresses src into memory and decodes the bytes again, returning a new bitmap. With PNG,
     * which is lossless, the decoded pixels match the source.
     */
    private Bitmap codec(Bitmap src, Bitmap.CompressFormat format_type, int quality) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        src.compress(format_type, quality, os);

        byte[] array = os.toByteArray();
        return BitmapFactory.decodeByteArray(array, 0, array.length);
    }

    /**
     * Copies the stream in 1024-byte chunks until read() returns -1, so the result holds the
     * complete content, then closes the stream.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        inputStream.close();
        return byteBuffer.toByteArray();
    }
}
