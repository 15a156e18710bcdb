/*
 * Lets a signed-in user change their password: three entry fields are checked on the device, then
 * the user id, old password and new password are posted as JSON to the server, and the reply is
 * shown to the user. The submit click runs validations(), which also copies the field text into
 * the string fields. Only then does it start changePasswordApi, whose onPreExecute turns those
 * strings into the request body through prepareChangePasswordJson(). The stored "language" value
 * picks the layout, messages and dialog resources throughout. A TextWatcher on each field clears
 * old errors while the user types.
 */
package com.cs.chefdriver.Activties;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Models.ChangePasswordResponse;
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

public class ChangePasswordActivity extends AppCompatActivity {

    EditText inputOldPassword,inputNewPassword,inputConfirmPassword;
    TextView buttonSubmit;
    TextInputLayout inputLayoutOldPassword,inputLayoutNewPassword,inputLayoutConfirmPassword;
    /**
     * The three password strings are filled only by validations() and read later by
     * prepareChangePasswordJson(), so the request body is correct only if validation ran just
     * before the task starts.
     */
    String strOldPassword,strNewPassword,strConfirmPassword,language,userId;
    SharedPreferences languagePrefs,userPrefs;
    Context context;
    AlertDialog loaderDialog = null;
    ImageView back_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When nothing is stored the language is "En". Only "En" and "Ar" pick a layout here, but
        // every later check treats any value other than "En" as Arabic.
        languagePrefs = getSharedPreferences("LANGUAGE_PREFS",MODE_PRIVATE);
        language = languagePrefs.getString("language","En");
        if(language.equalsIgnoreCase("En")) {
            setContentView(R.layout.activity_change_password);
        }else if(language.equalsIgnoreCase("Ar")) {
            setContentView(R.layout.activity_change_password_arabic);
        }
        context = this;
        // Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        userPrefs = getSharedPreferences("USER_PREFS",MODE_PRIVATE);
        // When no id is stored the default "0" is sent as UserId in the request.
        userId = userPrefs.getString("userId","0");
        buttonSubmit = findViewById(R.id.submit_btn);
        inputOldPassword = findViewById(R.id.signin_input_old_password);
        inputNewPassword = findViewById(R.id.signin_input_password);
        inputConfirmPassword = findViewById(R.id.signin_input_confirm_password);
        inputLayoutOldPassword = findViewById(R.id.layout_old_password);
        inputLayoutNewPassword = findViewById(R.id.layout_password);
        inputLayoutConfirmPassword = findViewById(R.id.layout_confirm_password);
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the connectivity check, so an offline user still sees
                // field errors first. The check compares against the exact text "Not connected to
                // Internet".
                if(validations()) {
                    String networkStatus = NetworkUtil.getConnectivityStatusString(ChangePasswordActivity.this);
                    if(!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                        new changePasswordApi().execute();
                    }else {
                        if(language.equalsIgnoreCase("En")){
                            Toast.makeText(getApplicationContext(), R.string.str_connection_error,Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getApplicationContext(), R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        inputOldPassword.addTextChangedListener(new TextWatcher(inputOldPassword));
        inputNewPassword.addTextChangedListener(new TextWatcher(inputNewPassword));
        inputConfirmPassword.addTextChangedListener(new TextWatcher(inputConfirmPassword));
    }
    /**
     * Runs the checks in a fixed order and stops at the first failure. It sets an error on that
     * field's layout, moves focus there and returns false, so only one error shows per press. For
     * example, an empty old password reports "enter password" and the new-password field is not
     * checked yet.
     */
    private boolean validations() {
        strOldPassword = inputOldPassword.getText().toString();
        strNewPassword = inputNewPassword.getText().toString();
        strConfirmPassword = inputConfirmPassword.getText().toString();

        if (strOldPassword.length() == 0) {
            if(language.equalsIgnoreCase("En")) {
                inputLayoutOldPassword.setError(getResources().getString(R.string.signup_msg_enter_password));
            }else {
                inputLayoutOldPassword.setError(getResources().getString(R.string.signup_msg_enter_password_ar));
            }
            Constants.requestEditTextFocus(inputOldPassword,this);
            return false;
        }else if (strOldPassword.length() < 4 || strOldPassword.length() > 8){
            if(language.equalsIgnoreCase("En")) {
                inputLayoutOldPassword.setError(getResources().getString(R.string.signup_msg_invalid_password));
            }else {
                inputLayoutOldPassword.setError(getResources().getString(R.string.signup_msg_invalid_password_ar));
            }
            Constants.requestEditTextFocus(inputOldPassword,this);
            return false;
        }else if (strNewPassword.length() == 0) {
            if(language.equalsIgnoreCase("En")) {
                inputLayoutNewPassword.setError(getResources().getString(R.string.signup_msg_enter_password));
            }else {
                inputLayoutNewPassword.setError(getResources().getString(R.string.signup_msg_enter_password_ar));
            }
            Constants.requestEditTextFocus(inputNewPassword,this);
            return false;
        }else if (strNewPassword.length() < 4 || strNewPassword.length() > 8){
            if(language.equalsIgnoreCase("En")) {
                inputLayoutNewPassword.setError(getResources().getString(R.string.signup_msg_invalid_password));
            }else {
                inputLayoutNewPassword.setError(getResources().getString(R.string.signup_msg_invalid_password_ar));
            }
            Constants.requestEditTextFocus(inputNewPassword,this);
            return false;
        } else if(!strNewPassword.equals(strConfirmPassword)) {
            if(language.equalsIgnoreCase("En")) {
                inputLayoutConfirmPassword.setError(getResources().getString(R.string.reset_alert_passwords_not_match));
                Constants.requestEditTextFocus(inputConfirmPassword,this);
            }else {
                inputLayoutConfirmPassword.setError(getResources().getString(R.string.reset_alert_passwords_not_match_ar));
                Constants.requestEditTextFocus(inputConfirmPassword,this);
            }
            return false;
        }
        return true;
    }
    /**
     * Turns off the error display on all three layouts at once, so typing in any one field removes
     * errors shown on the other two.
     */
    private void clearErrors(){
        inputLayoutOldPassword.setErrorEnabled(false);
        inputLayoutNewPassword.setErrorEnabled(false);
        inputLayoutConfirmPassword.setErrorEnabled(false);
    }
    /**
     * This inner class shares its name with the android.text.TextWatcher interface it implements.
     * One instance is attached per field, and it keeps that field's view so afterTextChanged can
     * tell which field changed.
     */
    private class TextWatcher implements android.text.TextWatcher {

        private View view;

        private TextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // On each edit, all errors are cleared and then only the edited field is flagged, and
            // only when it is longer than 8 characters. Typing a ninth character shows "invalid
            // password" at once, while a too-short value is reported only by validations() on
            // submit.
            switch (view.getId()) {
                case R.id.signin_input_old_password:
                    clearErrors();
                    if(editable.length() > 8){
                        if(language.equalsIgnoreCase("En")) {
                            inputLayoutOldPassword.setError(getResources().getString(R.string.signup_msg_invalid_password));
                        }else {
                            inputLayoutOldPassword.setError(getResources().getString(R.string.signup_msg_invalid_password_ar));
                        }
                    }
                    break;
                case R.id.signin_input_password:
                    clearErrors();
                    if(editable.length() > 8){
                        if(language.equalsIgnoreCase("En")) {
                            inputLayoutNewPassword.setError(getResources().getString(R.string.signup_msg_invalid_password));
                        }else {
                            inputLayoutNewPassword.setError(getResources().getString(R.string.signup_msg_invalid_password_ar));
                        }
                    }
                    break;
                case R.id.signin_input_confirm_password:
                    clearErrors();
                    if(editable.length() > 8){
                        if(language.equalsIgnoreCase("En")) {
                            inputLayoutConfirmPassword.setError(getResources().getString(R.string.signup_msg_invalid_password));
                        }else {
                            inputLayoutConfirmPassword.setError(getResources().getString(R.string.signup_msg_invalid_password_ar));
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Builds the body {"ChangePassword":{"UserId":…,"OldPassword":…,"NewPassword":…}}; the
     * confirmation is not sent. A JSONException is only printed, and whatever was built so far is
     * returned.
     */
    private String prepareChangePasswordJson() {
        JSONObject changePasswordJson = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("UserId", userId);
            dataObject.put("OldPassword", strOldPassword);
            dataObject.put("NewPassword", strNewPassword);
            changePasswordJson.put("ChangePassword", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return changePasswordJson.toString();
    }
    /**
     * onPreExecute runs on the UI thread, builds the body and shows the loading dialog.
     * doInBackground only queues the Retrofit call and returns null, so the outcome is handled in
     * the callbacks and not in onPostExecute. Retrofit on Android delivers those callbacks on the
     * main thread, so they can show toasts and dialogs.
     */
    private class changePasswordApi extends AsyncTask<String, String, String> {
        AlertDialog loaderDialog = null;
        String inputStr;
        protected void onPreExecute() {
            super.onPreExecute();
            inputStr = prepareChangePasswordJson();
            Constants.showLoadingDialog(ChangePasswordActivity.this);
        }
        @Override
        protected String doInBackground(String... strings) {
            // The connectivity state is read once when the request is queued. Both callbacks reuse
            // it to choose between the "no connection" and "cannot reach server" messages.
            final String networkStatus = NetworkUtil.getConnectivityStatusString(ChangePasswordActivity.this);
            APIInterface apiService = ApiClient.getClient().create(APIInterface.class);
            Call<ChangePasswordResponse> changePasswordCall = apiService.changePassword(RequestBody.create(MediaType.parse("application/json"), inputStr));
            changePasswordCall.enqueue(new Callback<ChangePasswordResponse>() {

                @Override
                public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                    if (response.isSuccessful()) {
                        ChangePasswordResponse changePasswordResponse = response.body();
                            // A true status uses this class's own dialog, whose button closes the
                            // screen. A false status goes to Constants.showOneButtonAlertDialog
                            // instead, and nothing here finishes the activity, so the user can
                            // correct the input and retry. Language picks getMessage() or
                            // getMessageAr().
                            if(changePasswordResponse.getStatus()){
                                if(language.equalsIgnoreCase("En")){
                                    String message = changePasswordResponse.getMessage();
                                    showOneButtonAlertDialog(message,getResources().getString(R.string.app_name),getResources().getString(R.string.ok), ChangePasswordActivity.this);
                                }else{
                                    String message = changePasswordResponse.getMessageAr();
                                    showOneButtonAlertDialog(message,getResources().getString(R.string.app_name_ar),getResources().getString(R.string.ok_ar), ChangePasswordActivity.this);
                                }
                            }else{
                                if(language.equalsIgnoreCase("En")){
                                    Constants.showOneButtonAlertDialog(changePasswordResponse.getMessage(),getResources().getString(R.string.app_name),getResources().getString(R.string.ok),ChangePasswordActivity.this);
                                }else{
                                    Constants.showOneButtonAlertDialog(changePasswordResponse.getMessageAr(),getResources().getString(R.string.app_name_ar),getResources().getString(R.string.ok_ar),ChangePasswordActivity.this);
                                }
                            }
                    }else{
                        // An unsuccessful HTTP status shows a connection toast, chosen by the
                        // connectivity state saved before the call.
                        if(networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                            if(language.equalsIgnoreCase("En")) {
                                Toast.makeText(ChangePasswordActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(ChangePasswordActivity.this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            if(language.equalsIgnoreCase("En")) {
                                Toast.makeText(ChangePasswordActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(ChangePasswordActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // The loading dialog is closed at the end of every onResponse path, and in
                    // onFailure below, since nothing else closes it.
                    Constants.closeLoadingDialog();
                }

                @Override
                public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                    if(networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                        if(language.equalsIgnoreCase("En")) {
                            Toast.makeText(ChangePasswordActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ChangePasswordActivity.this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        if(language.equalsIgnoreCase("En")) {
                            Toast.makeText(ChangePasswordActivity.this, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ChangePasswordActivity.this, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }
                    Constants.closeLoadingDialog();
                }
            });
            return null;
        }
    }
    /**
     * Builds a one-button alert from the language-specific layout by hiding the negative button
     * and its divider. Its button dismisses the dialog and then finishes ChangePasswordActivity,
     * so after a successful change the user goes back to the previous screen.
     */
    private void showOneButtonAlertDialog(String message, String title, String  buttonText, Activity context) {
        AlertDialog.Builder dialogBuilder;
        AlertDialog customDialog;
        dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        final View layout;
        if(language.equalsIgnoreCase("En")){
            layout = inflater.inflate(R.layout.alert_dialog,null);
        }else{
            layout = inflater.inflate(R.layout.alert_dialog_arabic,null);
        }
        dialogBuilder.setView(layout);
        // Not cancelable, so back or an outside tap cannot close it; only the positive button,
        // which also finishes the screen, can.
        dialogBuilder.setCancelable(false);
        TextView header_view = layout.findViewById(R.id.title);
        TextView message_view = layout.findViewById(R.id.desc);
        TextView positive_button = layout.findViewById(R.id.pos_btn);
        TextView ngt_btn = layout.findViewById(R.id.ngt_btn);
        View vert_line = layout.findViewById(R.id.vert_line);
        ngt_btn.setVisibility(View.GONE);
        vert_line.setVisibility(View.GONE);

        header_view.setText(title);
        positive_button.setText(buttonText);
        message_view.setText(message);
        customDialog = dialogBuilder.create();
        customDialog.show();
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                ChangePasswordActivity.this.finish();
            }
        });
        // Set Dialog Width and Height
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = customDialog.getWindow();
        // A transparent window background lets only the inflated layout be drawn, without the
        // default dialog frame behind it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.copyFrom(window.getAttributes());
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The dialog is 85% of the display width, cast down to an int. A 1080 px wide display
        // gives 918 px, and 1081 px gives 918.85, which truncates to 918. The height follows the
        // content.
        layoutParams.width = (int) (size.x * 0.85);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The size is applied after show(), because the dialog window's attributes are read and
        // overwritten here.
        window.setAttributes(layoutParams);
    }
}
