/*
 * Runs the forgotten-password flow for a mobile number. The user types a number behind a
 * country-code prefix, and the submit button validates it and, when a connection is reported,
 * posts it to the server's forgot-password endpoint. A successful reply opens an OTP dialog, and a
 * successful OTP opens a reset-password dialog that carries the number and the entered code; when
 * the reset succeeds the activity returns RESULT_OK and closes. The dialogs report back through
 * the public static fields otpEntered, isOTPSuccessful and isResetSuccessful, which are read when
 * each dialog is dismissed. Every label and message picks an English or Arabic variant from the
 * language stored in LANGUAGE_PREFS.
 */
package com.cs.chefdriver.Activties;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Dialogs.ResetPasswordDialog;
import com.cs.chefdriver.Dialogs.VerifyOtpDialog;
import com.cs.chefdriver.Models.ForgetPasswordResponse;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.NetworkUtil;
import com.google.android.material.textfield.TextInputLayout;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity  implements View.OnClickListener{

     private TextInputLayout inputLayoutMobile;
     private EditText inputMobile;
     private TextView buttonSubmit;

     ImageView mback_btn;
     AlertDialog loaderDialog = null;
     SharedPreferences languagePrefs;
     String language;
     Context context;

     /**
      * Holds the number as typed with "+966 " removed; validations() sets it, and the request JSON
      * and both dialogs reuse it.
      */
     private String strMobile; //Store the mobile number

     /* the OTP entered by user in Code verification Dialog Fragment; the server checks it with the new password */
     public static String otpEntered;
     /**
      * Cleared just before the OTP dialog is shown; the reset dialog opens only if this is true
      * when the OTP dialog is dismissed.
      */
     public static boolean isOTPSuccessful = false; // Flag to indicate whether an OTP was entered
     /**
      * Cleared just before the reset dialog is shown; if it is true when that dialog is dismissed,
      * the activity finishes with RESULT_OK.
      */
     public static boolean isResetSuccessful = false; // Flag to indicate whether the reset password details were reset successful


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         // load the language selected by the user for the layout and messages
        languagePrefs = getSharedPreferences("LANGUAGE_PREFS", MODE_PRIVATE);
        // Defaults to English when no language has been saved; this same value picks the message
        // variant everywhere below.
        language = languagePrefs.getString("language", "En");

        if (language.equalsIgnoreCase("En")) {
            setContentView(R.layout.activity_forget_password);
        } else if (language.equalsIgnoreCase("Ar")) {
            setContentView(R.layout.activity_forget_password_arabic);
        }

        inputLayoutMobile = findViewById(R.id.input_layout_mobile);
        inputMobile = findViewById(R.id.forgot_input_mobile);

        buttonSubmit = findViewById(R.id.forgot_submit_button);
        mback_btn = findViewById(R.id.back_btn);

        if (language.equalsIgnoreCase("En"))
        {
            // Prefills the field with the country code and puts the cursor after it so typing
            // continues behind the prefix; both language branches do the same.
            inputMobile.setText(Constants.Country_Code);
            inputMobile.setCursorVisible(true);
            inputMobile.setSelection(inputMobile.getText().length());
        }
        else
        {
            inputMobile.setText(Constants.Country_Code);
            inputMobile.setCursorVisible(true);
            inputMobile.setSelection(inputMobile.getText().length());
        }

        mback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The activity itself handles the submit click, in onClick.
        buttonSubmit.setOnClickListener(this);

        // The watcher puts the prefix back if it is deleted and clears any shown error on each
        // edit.
        inputMobile.addTextChangedListener(new MyTextWatcher(inputMobile));

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forgot_submit_button) {
            if (validations())
            {
                // The request starts only when NetworkUtil does not return exactly "Not connected
                // to Internet"; otherwise a localized toast is shown and nothing is sent.
                if(!NetworkUtil.getConnectivityStatusString(ForgetPasswordActivity.this).equalsIgnoreCase("Not connected to Internet"))
                {
                    new ForgotPasswordApi().execute();
                }
                else
                {
                    if (language.equalsIgnoreCase("En")) {
                        Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * Reads the field into strMobile and accepts it only when exactly 9 characters remain after
     * stripping "+966 ". For example, "+966 512345678" leaves "512345678" and passes, while "+966
     * 51234" leaves 5 characters and shows the invalid-number error. On either failure the error
     * is set on the TextInputLayout and focus goes back to the field.
     */
    private boolean validations() {

        strMobile = inputMobile.getText().toString();
        // Only the literal "+966 " with its trailing space is stripped; any other prefix stays in
        // the string and counts toward the length.
        strMobile = strMobile.replace("+966 ", "");

        if (strMobile.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                inputLayoutMobile.setError(getResources().getString(R.string.signup_msg_enter_mobile));
            } else {
                inputLayoutMobile.setError(getResources().getString(R.string.signup_msg_enter_mobile_ar));
            }
            Constants.requestEditTextFocus(inputMobile, this);
            return false;
        } else if (strMobile.length() != 9) {
            if (language.equalsIgnoreCase("En")) {
                inputLayoutMobile.setError(getResources().getString(R.string.signup_msg_invalid_mobile));
            } else {
                inputLayoutMobile.setError(getResources().getString(R.string.signup_msg_invalid_mobile_ar));
            }
            Constants.requestEditTextFocus(inputMobile, this);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Called by the watcher after every edit, so an error set by validations() disappears as soon
     * as the user types.
     */
    private void clearErrors() {
        inputLayoutMobile.setErrorEnabled(false);
    }

    /**
     * Watches the mobile field; only afterTextChanged does any work.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.forgot_input_mobile:
                    inputMobile.setCursorVisible(true);
                    String currentString = editable.toString();
                    // keep the country code prefix in the field
                    if (!currentString.contains(Constants.Country_Code)) {
                        // When the prefix is gone and the text is longer than it, the text from
                        // index Country_Code.length() - 1 onward is kept and the prefix is put
                        // back in front; shorter text is replaced by the bare prefix.
                        if(currentString.length() > Constants.Country_Code.length()) {
                            String mno = currentString.substring(Constants.Country_Code.length() - 1);
                            // setText fires this watcher again, but the new text contains the
                            // prefix, so the inner branch is skipped and no loop occurs.
                            inputMobile.setText(Constants.Country_Code + mno);
                        }
                        else{
                            inputMobile.setText(Constants.Country_Code);
                        }
                        // Moves the cursor to the end after the text has been rewritten.
                        inputMobile.setSelection(inputMobile.length());
                    }
                    clearErrors();
                    break;

            }
        }
    }

    /**
     * Shows the OTP dialog, which cannot be cancelled by an outside tap, with the mobile number in
     * its arguments. When it is dismissed, the reset dialog opens only if isOTPSuccessful was set
     * while it was open.
     */
    private void displayVerifyOTPDialog() {
        final Bundle bundle = new Bundle();
        bundle.putString("mobile", strMobile);

        final VerifyOtpDialog newFragment;
        isOTPSuccessful = false;
        newFragment = VerifyOtpDialog.newInstance();
        newFragment.setCancelable(false); /* disable the click outside the dialog to cancel it */
        newFragment.setArguments(bundle);
        newFragment.show(getSupportFragmentManager(), "forgot");
        // Runs the pending show transaction now so that getDialog() below returns the created
        // dialog rather than null.
        getSupportFragmentManager().executePendingTransactions();
        newFragment.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isOTPSuccessful) {
                    displayResetPasswordDiaolg();
                }
                if (newFragment != null) {
                    newFragment.dismiss();
                }
            }
        });
    }

    /**
     * Passes the number and otpEntered to the reset dialog. When that dialog is dismissed with
     * isResetSuccessful set, the activity reports RESULT_OK to its caller and finishes.
     */
    private void displayResetPasswordDiaolg() {
        final Bundle bundle = new Bundle();
        bundle.putString("mobile", strMobile);
        bundle.putString("otp", otpEntered);
        isResetSuccessful = false;
        final ResetPasswordDialog newFragment;
        newFragment = ResetPasswordDialog.newInstance();
        newFragment.setCancelable(false); /* disable the click outside the dialog to cancel it */
        newFragment.setArguments(bundle);
        newFragment.show(getSupportFragmentManager(), "forgot");
        getSupportFragmentManager().executePendingTransactions();
        newFragment.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isResetSuccessful) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                if (newFragment != null) {
                    newFragment.dismiss();
                }
            }
        });
    }


    /**
     * Builds the request body; for example, strMobile "512345678" gives
     * {"VerifyMobile":{"MobileNo":"966512345678"}}. A JSONException is only logged, and whatever
     * JSON was built so far is returned.
     */
    private String prepareForgotPasswordJson() {
        JSONObject jsonParam = new JSONObject();
        JSONObject tempObj = new JSONObject();
        try {
            tempObj.put("MobileNo", "966" + strMobile);
            jsonParam.put("VerifyMobile", tempObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParam.toString();
    }


    /**
     * Sends the forgot-password request; the background step only enqueues a Retrofit call, and
     * the callbacks handle the result and close the loading dialog.
     */
    private class ForgotPasswordApi extends AsyncTask<String, Integer, String> {

        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The JSON is built from strMobile on the UI thread before the loader is shown.
            inputStr = prepareForgotPasswordJson();
            Constants.showLoadingDialog(ForgetPasswordActivity.this);
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Connectivity is captured when the task starts so that onFailure can tell an offline
            // failure from a server failure.
            final String status = NetworkUtil.getConnectivityStatusString(ForgetPasswordActivity.this);
            APIInterface apiService = ApiClient.getClient().create(APIInterface.class);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), inputStr);

            Call<ForgetPasswordResponse> forgotPasswordCall = apiService.forgotPassword(body);
            Callback<ForgetPasswordResponse> callback = new Callback<ForgetPasswordResponse>() {
                @Override
                public void onResponse(Call<ForgetPasswordResponse> call, Response<ForgetPasswordResponse> response) {
                    if (response.isSuccessful()) {
                        ForgetPasswordResponse forgotPasswordResponse = response.body();
                        try {
                            // A true status means the server accepted the number, so the OTP step
                            // begins; otherwise the server's own message is shown in the user's
                            // language.
                            if (forgotPasswordResponse.getStatus()) {
                                displayVerifyOTPDialog();
                            } else {
                                if (language.equalsIgnoreCase("En")) {
                                    Constants.showOneButtonAlertDialog(forgotPasswordResponse.getMessage(), getResources().getString(R.string.app_name), getResources().getString(R.string.ok), ForgetPasswordActivity.this);

                                } else {
                                    Constants.showOneButtonAlertDialog(forgotPasswordResponse.getMessageAr(), getResources().getString(R.string.app_name_ar), getResources().getString(R.string.ok_ar), ForgetPasswordActivity.this);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while reading the body, such as a null body, ends in
                            // the generic cannot-reach-server toast.
                            e.printStackTrace();
                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(ForgetPasswordActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ForgetPasswordActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(ForgetPasswordActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForgetPasswordActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached on every onResponse path, whether or not the call succeeded.
                    Constants.closeLoadingDialog();
                }

                @Override
                public void onFailure(Call<ForgetPasswordResponse> call, Throwable t) {
                    if (status.equalsIgnoreCase("Not connected to Internet")) {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(ForgetPasswordActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForgetPasswordActivity.this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(ForgetPasswordActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForgetPasswordActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }
                    Constants.closeLoadingDialog();
                }
            };
            // enqueue returns at once and runs the callbacks later, so this task always returns
            // null and its result is unused.
            forgotPasswordCall.enqueue(callback);
            return null;
        }
    }

}
