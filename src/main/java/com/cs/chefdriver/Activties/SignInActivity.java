/*
 * Signs a driver in. It shows an English or Arabic layout chosen from LANGUAGE_PREFS, checks the
 * mobile number and password, and posts them as JSON through the Retrofit login call. Tapping
 * login runs userSignIn, which validates the fields, checks connectivity and starts userLoginApi.
 * That task builds the JSON in onPreExecute, shows a loading dialog and queues the request. A true
 * status saves the profile in USER_PREFS and opens MainActivity in place of this screen, while
 * other outcomes show a dialog or toast. The TextWatcher keeps the country-code prefix in the
 * mobile field and clears field errors as the user types.
 */
package com.cs.chefdriver.Activties;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.chefdriver.Constants;
import com.cs.chefdriver.MainActivity;
import com.cs.chefdriver.Models.LoginResponse;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.GPSTracker;
import com.cs.chefdriver.Utils.NetworkUtil;
import com.google.android.material.textfield.TextInputLayout;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends AppCompatActivity {

    TextView btn_registration, login_btn, forget_password;
    EditText inputMobile, inputPassword;
    String strMobile, strPassword;
    TextInputLayout inputLayoutPassword, inputLayoutMobile;
    /**
     * Read from the launching intent's "account" extra in onCreate and defaults to false.
     */
    boolean account = false;
    TextView mlanguage;

    GPSTracker gps;

    SharedPreferences LanguagePrefs;
    SharedPreferences languagePrefs;
    SharedPreferences.Editor languagePrefsEditor;
    /**
     * Read once in onCreate. Each message branch compares it with "En", so any other value gets
     * the Arabic strings.
     */
    String language;

    SharedPreferences userPrefs;
    SharedPreferences.Editor userPrefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        languagePrefs = getSharedPreferences("LANGUAGE_PREFS", MODE_PRIVATE);
        languagePrefsEditor = languagePrefs.edit();
        // Falls back to "En" when no language has been saved yet, so a first launch shows the
        // English layout.
        language = languagePrefs.getString("language", "En");
        if (language.equalsIgnoreCase("En")) {
            setContentView(R.layout.activity_signin);
        } else if (language.equalsIgnoreCase("Ar")) {
            setContentView(R.layout.activity_signin_arabic);
        }

        // Keeps the soft keyboard hidden when the screen opens, even though the mobile field gets
        // its cursor below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userPrefsEditor = userPrefs.edit();
        btn_registration = (TextView) findViewById(R.id.btn_registration);
        login_btn = (TextView) findViewById(R.id.login_btn);
        forget_password = (TextView) findViewById(R.id.forget_password);
        inputMobile = (EditText) findViewById(R.id.signin_input_mobile);
        inputPassword = (EditText) findViewById(R.id.signin_input_password);

        inputLayoutPassword = (TextInputLayout) findViewById(R.id.layout_password);
        inputLayoutMobile = (TextInputLayout) findViewById(R.id.input_layout_mobile);

        mlanguage=(TextView)findViewById(R.id.language);

        mlanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the opposite language with commit, which writes at once, before recreate.
                // The rebuilt activity's onCreate then reads the new value and inflates the
                // matching layout.
                if(language.equalsIgnoreCase("En")) {
                    languagePrefsEditor.putString("language", "Ar");
                    languagePrefsEditor.commit();
                    recreate();
                }
                else{
                    languagePrefsEditor.putString("language", "En");
                    languagePrefsEditor.commit();
                    recreate();
                }
            }
        });

        btn_registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SignInActivity.this, SignUpActivity.class);
                startActivity(i);
            }
        });
        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SignInActivity.this, ForgetPasswordActivity.class);
                startActivity(i);
            }
        });
        // Prefills the mobile field with the country code and moves the cursor to its end, so the
        // digits are typed after the prefix.
        if (language.equalsIgnoreCase("En")) {
            inputMobile.setText(Constants.Country_Code);
            inputMobile.setCursorVisible(true);
            inputMobile.setSelection(inputMobile.getText().length());
        } else {
            inputMobile.setText(Constants.Country_Code);
            inputMobile.setCursorVisible(true);
            inputMobile.setSelection(inputMobile.getText().length());
        }
        try {
            // If reading the extra throws, the catch below resets the flag to false.
            account = getIntent().getBooleanExtra("account", false);
        } catch (Exception e) {
            e.printStackTrace();
            account = false;
        }

        inputMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMobile.setCursorVisible(true);
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userSignIn(v);
            }
        });

        // Each field gets its own watcher, which switches on the watched view's id to choose its
        // behaviour.
        inputMobile.addTextChangedListener(new SignInActivity.TextWatcher(inputMobile));
        inputPassword.addTextChangedListener(new SignInActivity.TextWatcher(inputPassword));

    }

    /**
     * Validation runs first, and no request starts if any field check fails. Connectivity is then
     * judged by comparing NetworkUtil's status text with the literal "Not connected to Internet".
     */
    public void userSignIn(View v) {

        if (validations()) {
            String status = NetworkUtil.getConnectivityStatusString(this);
            if (!status.equalsIgnoreCase("Not connected to Internet")) {
                new userLoginApi().execute();
            } else {
                if (language.equalsIgnoreCase("En"))
                    Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getApplicationContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Checks in a fixed order: mobile empty, mobile length, password empty, then password length.
     * The first failure sets its error on the field's layout, focuses that field and returns
     * false. It also stores the trimmed values in strMobile and strPassword, which
     * prepareLoginJson reads later.
     */
    private boolean validations() {
        strMobile = inputMobile.getText().toString();
        strPassword = inputPassword.getText().toString();
        // Removes the literal "+966 " before counting. For example, "+966 512345678" leaves
        // "512345678", which has 9 characters and passes the next check.
        strMobile = strMobile.replace("+966 ", "");
        if (strMobile.length() == 0) {
            if (language.equalsIgnoreCase("En"))
                inputLayoutMobile.setError(getResources().getString(R.string.signup_msg_enter_mobile));
            else
                inputLayoutMobile.setError(getResources().getString(R.string.signup_msg_enter_mobile_ar));
            Constants.requestEditTextFocus(inputMobile, this);
            return false;
        } else if (strMobile.length() != 9) {
            if (language.equalsIgnoreCase("En"))
                inputLayoutMobile.setError(getResources().getString(R.string.signup_msg_invalid_mobile));
            else
                inputLayoutMobile.setError(getResources().getString(R.string.signup_msg_invalid_mobile_ar));
            Constants.requestEditTextFocus(inputMobile, this);
            return false;
        } else if (strPassword.length() == 0) {
            if (language.equalsIgnoreCase("En"))
                inputLayoutPassword.setError(getResources().getString(R.string.signup_msg_enter_password));
            else
                inputLayoutPassword.setError(getResources().getString(R.string.signup_msg_enter_password_ar));
            Constants.requestEditTextFocus(inputPassword, this);
            return false;
        } else if (strPassword.length() < 4 || strPassword.length() > 8) {
            if (language.equalsIgnoreCase("En"))
                inputLayoutPassword.setError(getResources().getString(R.string.signup_msg_invalid_password));
            else
                inputLayoutPassword.setError(getResources().getString(R.string.signup_msg_invalid_password_ar));
            Constants.requestEditTextFocus(inputPassword, this);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Turning error display off hides any message set by validations or by the watcher.
     */
    private void clearErrors() {
        inputLayoutMobile.setErrorEnabled(false);
        inputLayoutPassword.setErrorEnabled(false);
    }

    /**
     * Depends on validations having filled strMobile and strPassword. A JSONException is only
     * printed, and whatever fields were already added are still returned.
     */
    private String prepareLoginJson() {
        JSONObject userObject = new JSONObject();
        try {
            // The number is sent with "966" joined straight onto the 9 digits, with no plus sign
            // or space.
            userObject.put("MobileNo", "966" + strMobile);
            userObject.put("Password", strPassword);
            // A null push token is replaced by "-1" and written back into the static field, so
            // later readers of SplashScreenActivity.regId also see "-1".
            if (SplashScreenActivity.regId == null) {
                SplashScreenActivity.regId = "-1";
            }
            userObject.put("DeviceToken", SplashScreenActivity.regId);
            // Always sends "En", whatever language the screen is showing.
            userObject.put("Language", "En");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userObject.toString();
    }

    private class userLoginApi extends AsyncTask<String, String, String> {


        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The JSON is built on the UI thread before the background step, so the EditText
            // values are read there.
            inputStr = prepareLoginJson();
            Constants.showLoadingDialog(SignInActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // Connectivity is captured before the call so that onFailure can tell offline errors
            // from server errors.
            final String networkStatus = NetworkUtil.getConnectivityStatusString(SignInActivity.this);
            APIInterface apiservice = ApiClient.getClient().create(APIInterface.class);
            RequestBody ob = RequestBody.create(MediaType.parse("application/json"), inputStr);
            Call<LoginResponse> call = apiservice.userLogin(ob);
            // enqueue runs the request asynchronously, so doInBackground returns straight away.
            // Retrofit on Android delivers these callbacks on the main thread, which is why they
            // can touch views, preferences and dialogs.
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if (response.isSuccessful()) {

                        LoginResponse userprofileResponse = response.body();
                        // A null body or null data throws here, and the catch below reports it as
                        // an unreachable server.
                        try {
                            if (userprofileResponse.getStatus()) {
                                String user_id = userprofileResponse.getData().getUserId();
                                userPrefsEditor.putString("userId", user_id);

                                userPrefsEditor.putString("Firstname", userprofileResponse.getData().getFirstName());
                                userPrefsEditor.putString("Lastname", userprofileResponse.getData().getLastName());
                                userPrefsEditor.putString("mobile", userprofileResponse.getData().getMobileNo());
                                // Stage and profile image are stored as text through
                                // String.valueOf, so a null image is saved as "null".
                                userPrefsEditor.putString("stage", String.valueOf(userprofileResponse.getData().getStage()));
                                userPrefsEditor.putString("ProfileImage", String.valueOf(userprofileResponse.getData().getProfileImage()));
                                userPrefsEditor.commit();

                                // The reject reason goes into a static field on Constants, not
                                // into USER_PREFS.
                                Constants.reject_reason = userprofileResponse.getData().getRejectReason();

                                Intent loginIntent = new Intent(SignInActivity.this, MainActivity.class);
                                startActivity(loginIntent);
                                // Marks the sign-in as successful for any caller that started this
                                // screen for a result, then finish removes it from the back stack.
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                if (language.equalsIgnoreCase("En"))
                                    Constants.showOneButtonAlertDialog(userprofileResponse.getMessage(), getResources().getString(R.string.app_name), getResources().getString(R.string.ok), SignInActivity.this);
                                else
                                    Constants.showOneButtonAlertDialog(userprofileResponse.getMessageAr(), getResources().getString(R.string.app_name_ar), getResources().getString(R.string.ok_ar), SignInActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (language.equalsIgnoreCase("En"))
                                Toast.makeText(SignInActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(SignInActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (language.equalsIgnoreCase("En"))
                            Toast.makeText(SignInActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(SignInActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                    }
                    // Closes the loading dialog on every response path, whether it succeeded,
                    // failed or threw.
                    Constants.closeLoadingDialog();
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    // Uses the status captured before the request, not the state at the time of
                    // failure.
                    if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                        if (language.equalsIgnoreCase("En"))
                            Toast.makeText(SignInActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(SignInActivity.this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                    } else {
                        if (language.equalsIgnoreCase("En"))
                            Toast.makeText(SignInActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(SignInActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                    }
                    Constants.closeLoadingDialog();
                }

            });

            // The result is unused. All outcomes are handled by the Retrofit callbacks above.
            return null;
        }

    }

    /**
     * Shared by both inputs. The view passed in decides which branch of afterTextChanged runs.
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
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.signin_input_mobile:
                    inputMobile.setCursorVisible(true);
                    String temp = s.toString();
                    // Keep the country code prefix in front of the mobile number
                    if (!temp.contains(Constants.Country_Code)) {
                        // When the prefix was damaged, the text is rebuilt from index
                        // prefix-length minus 1. With a 5-character prefix and 7 characters left
                        // after one prefix character was deleted, substring(4) keeps the last 3
                        // typed characters.
                        if (temp.length() > Constants.Country_Code.length()) {
                            String finalPhone = temp.substring(Constants.Country_Code.length() - 1);
                            // setText fires this watcher again, but the new text contains the
                            // prefix, so the check above stops any further rewrite.
                            inputMobile.setText(Constants.Country_Code + finalPhone);
                        } else {
                            inputMobile.setText(Constants.Country_Code);
                        }
                        // Puts the cursor back at the end after the rewrite, since setText would
                        // otherwise leave it at the start.
                        inputMobile.setSelection(inputMobile.length());
                    }

                    // Any edit to the mobile field removes the errors from both fields.
                    clearErrors();
                    break;
                case R.id.signin_input_password:
                    clearErrors();
                    // Errors are cleared first, then more than 8 characters shows the
                    // invalid-password message at once. Shortness is checked only when login is
                    // tapped.
                    if (s.length() > 8) {
                        if (language.equalsIgnoreCase("En"))
                            inputLayoutPassword.setError(getResources().getString(R.string.signup_msg_invalid_password));
                        else
                            inputLayoutPassword.setError(getResources().getString(R.string.signup_msg_invalid_password_ar));

                    }
                    break;
            }

        }
    }

}
