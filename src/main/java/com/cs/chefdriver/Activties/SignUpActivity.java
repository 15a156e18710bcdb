/*
 * Runs driver sign-up: it collects first name, last name, a mobile number behind a fixed country
 * prefix, and a password typed twice, then checks them before any network call. One TextWatcher
 * instance per field clears every error as the user types and flags passwords over 8 characters. A
 * submit that passes validations() opens a confirm dialog showing the number; OK posts it to the
 * verify-mobile endpoint through a Retrofit call, and a true status opens VerifyOtpDialog with the
 * form values. When that dialog closes, the static isOTPVerified flag decides between refocusing
 * the phone field and moving on to RegistrationDetailsActivity. Each visible string and layout is
 * picked by the "language" preference, "En" or Arabic.
 */
package com.cs.chefdriver.Activties;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Dialogs.VerifyOtpDialog;
import com.cs.chefdriver.Models.VerifyMobileResponse;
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

public class SignUpActivity extends AppCompatActivity {

    TextInputLayout firstname_layout,lastname_layout;
    TextInputLayout phone_layout;
    TextInputLayout password_layout,confirm_pass_layout;
    EditText first_name,last_name,phone;
    EditText password,confirm_password;
    TextView register_btn;
    /**
     * Public and static so code outside this activity can set it; here it is only read, in the
     * dismiss listener of the OTP dialog, and it keeps its value for as long as the class stays
     * loaded.
     */
    public static boolean isOTPVerified =false;

    ImageView back_btn;
    /**
     * Filled by validations() and then read by the confirm dialog text, prepareVerifyMobileJson()
     * and the OTP dialog arguments, so validations() must run before any of those.
     */
    String strFirstName,strLastName,strMobile,strPassword,strConfirmPassword;
    /**
     * Kept as a field so the OK and Edit button listeners, built before the dialog exists, can
     * dismiss it once it has been created.
     */
    AlertDialog customDialog;
    String language;
    SharedPreferences languagePrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languagePrefs = getSharedPreferences("LANGUAGE_PREFS", MODE_PRIVATE);
        // Falls back to "En" when no language has been saved yet.
        language = languagePrefs.getString("language","En");
        if(language.equalsIgnoreCase("En")){
            setContentView(R.layout.activtiy_signup);
        }else if(language.equalsIgnoreCase("Ar")){
            setContentView(R.layout.activtiy_signup_arabic);
        }


        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        first_name = (EditText) findViewById(R.id.signin_input_first_name);
        last_name = (EditText) findViewById(R.id.signin_input_last_name);
        phone = (EditText) findViewById(R.id.signin_input_phone);
        password = (EditText) findViewById(R.id.signin_input_password);
        confirm_password = (EditText) findViewById(R.id.signin_input_confirm_password);

        firstname_layout = (TextInputLayout) findViewById(R.id.input_layout_first_name);
        lastname_layout = (TextInputLayout) findViewById(R.id.input_layout_last_name);
        phone_layout = (TextInputLayout) findViewById(R.id.input_layout_phone);
        password_layout = (TextInputLayout) findViewById(R.id.layout_password);
        confirm_pass_layout = (TextInputLayout) findViewById(R.id.layout_confirm_password);
        register_btn = (TextView) findViewById(R.id.register_btn);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Prefills the country prefix; the phone watcher puts it back if it is deleted, and the
        // cursor stays hidden until the field is tapped.
        phone.setText(Constants.Country_Code);
        phone.setCursorVisible(false);

        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signup_intent  = new Intent(SignUpActivity.this,RegistrationDetailsActivity.class);
                startActivity(signup_intent);
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone.setCursorVisible(true);
            }
        });
        // validations....
        first_name.addTextChangedListener(new TextWatcher(first_name));
        last_name.addTextChangedListener(new TextWatcher(last_name));
        phone.addTextChangedListener(new TextWatcher(phone));
        password.addTextChangedListener(new TextWatcher(password));
        confirm_password.addTextChangedListener(new TextWatcher(confirm_password));

        // Validation runs first; the confirm dialog appears only when every field passes.
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validations()){
                    showtwoButtonsAlertDialog();
                }

            }

        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, setting that field's
     * error text, focusing it and returning false; true only when all pass, with the entered
     * values stored in the str* fields.
     */
    private boolean validations(){

        strFirstName = first_name.getText().toString().trim();
        strLastName = last_name.getText().toString().trim();
        // Unlike the names, the phone text is not trimmed, so surrounding spaces count toward its
        // length.
        strMobile = phone.getText().toString();
        strPassword = password.getText().toString();
        strConfirmPassword = confirm_password.getText().toString();

        // Strips the literal "+966 " prefix, so "+966 512345678" becomes "512345678", which then
        // passes the 9-character check below.
        strMobile = strMobile.replace("+966 ","");

        if(strFirstName.length() == 0){
            if(language.equalsIgnoreCase("En")){
                firstname_layout.setError(getResources().getString(R.string.signup_msg_invalid_first_name));
            }else{
                firstname_layout.setError(getResources().getString(R.string.signup_msg_invalid_first_name_ar));
            }

            Constants.requestEditTextFocus(first_name,SignUpActivity.this);
            return false;
        }
        else if(strLastName.length() == 0){
            if(language.equalsIgnoreCase("En")){
                lastname_layout.setError(getResources().getString(R.string.signup_msg_invalid_last_name));
            }else{
                lastname_layout.setError(getResources().getString(R.string.signup_msg_invalid_last_name_ar));
            }

            Constants.requestEditTextFocus(last_name,SignUpActivity.this);
            return false;

        }else if(strMobile.length() == 0){
            if(language.equalsIgnoreCase("En")){
                phone_layout.setError(getResources().getString(R.string.signup_msg_enter_mobile));
            }else{
                phone_layout.setError(getResources().getString(R.string.signup_msg_enter_mobile_ar));
            }

            Constants.requestEditTextFocus(phone,SignUpActivity.this);
            return false;
        }
        else if(strMobile.length() != 9){
            if(language.equalsIgnoreCase("En")){
                phone_layout.setError(getResources().getString(R.string.signup_msg_invalid_mobile));
            }else{
                phone_layout.setError(getResources().getString(R.string.signup_msg_invalid_mobile_ar));
            }

            Constants.requestEditTextFocus(phone, SignUpActivity.this);
            return false;
        }
        else if(strPassword.length() == 0){
            if(language.equalsIgnoreCase("En")){
                password_layout.setError(getResources().getString(R.string.signup_msg_enter_password));
            }else{
                password_layout.setError(getResources().getString(R.string.signup_msg_enter_password_ar));
            }

            Constants.requestEditTextFocus(password,SignUpActivity.this);
            return false;
        }else if(strPassword.length() < 4 || strPassword.length() > 8){

            if(language.equalsIgnoreCase("En")){
                password_layout.setError(getResources().getString(R.string.signup_msg_invalid_password));
            }else{
                password_layout.setError(getResources().getString(R.string.signup_msg_invalid_password_ar));
            }

            Constants.requestEditTextFocus(password,SignUpActivity.this);
            return false;
        }else if(strConfirmPassword.length() == 0){
            if(language.equalsIgnoreCase("En")){
                confirm_pass_layout.setError(getResources().getString(R.string.signup_msg_enter_password));
            }else{
                confirm_pass_layout.setError(getResources().getString(R.string.signup_msg_enter_password_ar));
            }

            Constants.requestEditTextFocus(confirm_password,SignUpActivity.this);
            return false;
        }
        else if(!strConfirmPassword.equals(strPassword)){
            if(language.equalsIgnoreCase("En")){
                confirm_pass_layout.setError(getResources().getString(R.string.signup_msg_confirm_password));
            }else{
                confirm_pass_layout.setError(getResources().getString(R.string.signup_msg_confirm_password_ar));
            }

            Constants.requestEditTextFocus(confirm_password,SignUpActivity.this);
            return false;
        }

        else{
            return true;
        }
    }

    /**
     * Shares the simple name of android.text.TextWatcher, so within this class that name means
     * this inner class.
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

            // Dispatches on the id of the field this watcher was created for, not on the text that
            // changed.
            switch (view.getId()) {

                case R.id.signin_input_first_name:
                    String firstname = editable.toString();
                    // A leading space empties the field; setText fires this watcher again with "",
                    // which does not start with a space, so the recursion stops there.
                    if(firstname.startsWith(" "))
                        first_name.setText("");
                    clearErrors();
                    break;
                case R.id.signin_input_last_name:
                    String lastname =  editable.toString();
                    if(lastname.startsWith(" "))
                        last_name.setText("");
                    clearErrors();

                    break;

                case R.id.signin_input_phone:
                    phone.setCursorVisible(true);
                    String mobile = editable.toString();
                    // keep the country code prefix in place
                    if(!mobile.contains(Constants.Country_Code)){
                        if(mobile.length() > Constants.Country_Code.length()){
                            String number = mobile.substring(Constants.Country_Code.length() - 1);
                            phone.setText(Constants.Country_Code + number);
                        }else {
                            phone.setText(Constants.Country_Code);
                        }

                        // Puts the cursor at the end, since setText would otherwise leave it at
                        // the start.
                        phone.setSelection(phone.length());
                    }
                    clearErrors();
                    break;

                case R.id.signin_input_password:
                    // Clearing comes first so that the too-long error set just below stays
                    // visible.
                    clearErrors();
                    // Only the upper limit is flagged while typing; the 4-character minimum is
                    // checked only when the form is submitted.
                    if(editable.length() >8){

                        if(language.equalsIgnoreCase("En")){
                            password_layout.setError(getResources().getString(R.string.signup_msg_invalid_password));
                        }else{
                            password_layout.setError(getResources().getString(R.string.signup_msg_invalid_password_ar));
                        }

                    }
                    break;

                case R.id.signin_input_confirm_password:
                    clearErrors();
                    if(editable.length() > 8){

                        if(language.equalsIgnoreCase("En")){
                            confirm_pass_layout.setError(getResources().getString(R.string.signup_msg_invalid_password));
                        }else{
                            confirm_pass_layout.setError(getResources().getString(R.string.signup_msg_invalid_password_ar));
                        }
                    }
                    break;

            }
        }
    }
    /**
     * Turns error display off on all five layouts, so typing in any one field removes every error
     * message at once.
     */
    private void clearErrors() {
        firstname_layout.setErrorEnabled(false);
        lastname_layout.setErrorEnabled(false);
        phone_layout.setErrorEnabled(false);
        password_layout.setErrorEnabled(false);
        confirm_pass_layout.setErrorEnabled(false);
    }
    /**
     * Passes the validated values to VerifyOtpDialog under the keys firstname, lastname, mobile
     * and password; the dialog is not cancelable, so it closes only through its own controls.
     */
    private void showVerifyDialog(){
        Bundle bundle = new Bundle();
        bundle.putString("firstname", strFirstName);
        bundle.putString("lastname", strLastName);
        bundle.putString("mobile", strMobile);
        bundle.putString("password", strPassword);
        final VerifyOtpDialog newFragment = VerifyOtpDialog.newInstance();
        newFragment.setCancelable(false);
        newFragment.setArguments(bundle);
        newFragment.show(getSupportFragmentManager(), "register");
        // show() only schedules the fragment transaction; running it now creates the dialog, so
        // getDialog() below returns it rather than null.
        getSupportFragmentManager().executePendingTransactions();
        newFragment.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(newFragment != null) {
                    newFragment.dismiss();

                    // Not verified: return the user to the phone field with the cursor at the end
                    // so the number can be edited.
                    if(!isOTPVerified){
                        Constants.requestEditTextFocus(phone, SignUpActivity.this);
                        phone.setSelection(phone.length());
                    }else {
                        if(language.equalsIgnoreCase("En")){
                            Toast.makeText(SignUpActivity.this, "Registration successful", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(SignUpActivity.this,"تم التسجيل بنجاح",Toast.LENGTH_SHORT).show();
                        }

                        Intent signup_intent = new Intent(SignUpActivity.this, RegistrationDetailsActivity.class);
                        startActivity(signup_intent);
                        // The result is set before finish() so the caller that started this screen
                        // receives RESULT_OK.
                        setResult(RESULT_OK);

                        finish();

                    }

                }

            }
        });

    }
    /**
     * Builds the request body, e.g. {"VerifyMobile":{"MobileNo":"966512345678"}} for strMobile
     * "512345678"; the prefix is sent as "966" without the plus or space.
     */
    private String prepareVerifyMobileJson(){
        JSONObject verifyMobileObj = new JSONObject();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("MobileNo","966"+strMobile);
            verifyMobileObj.put("VerifyMobile",jsonObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return verifyMobileObj.toString();
    }
    /**
     * Asks the user to confirm the number; OK checks connectivity and starts verifyMobileApi,
     * while Edit sends focus back to the phone field.
     */
    public void showtwoButtonsAlertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SignUpActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView ;
        if(language.equalsIgnoreCase("En")) {
            dialogView = inflater.inflate(R.layout.alert_dialog, null);
        }else {
            dialogView = inflater.inflate(R.layout.alert_dialog_arabic, null);
        }
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);


        TextView title = (TextView) dialogView.findViewById(R.id.title);
        TextView desc = (TextView) dialogView.findViewById(R.id.desc);
        TextView posBtt = (TextView) dialogView.findViewById(R.id.pos_btn);
        TextView ngtBtt = (TextView) dialogView.findViewById(R.id.ngt_btn);

        if (language.equalsIgnoreCase("En")) {
            title.setText(R.string.opt_msg_verify);
            posBtt.setText(getResources().getString(R.string.ok));
            ngtBtt.setText(getResources().getString(R.string.edit));
            // The message reads the first string, then "+966 " and the 9-digit number, then the
            // second string.
            desc.setText(getResources().getString(R.string.signup_alert_mobile_verify1)+"+966 " +strMobile+getResources().getString(R.string.signup_alert_mobile_verify2));
        } else {
            title.setText(R.string.opt_msg_verify_ar);
            posBtt.setText(getResources().getString(R.string.ok_ar));
            ngtBtt.setText(getResources().getString(R.string.edit_ar));
            desc.setText(getResources().getString(R.string.signup_alert_mobile_verify1_ar)+"+966 " +strMobile+getResources().getString(R.string.signup_alert_mobile_verify2_ar));
        }


        posBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String conn_status = NetworkUtil.getConnectivityStatusString(SignUpActivity.this);
                // Connectivity is judged by comparing the status text to this exact phrase; any
                // other text counts as connected.
                if (!conn_status.equalsIgnoreCase("Not connected to Internet")) {

                    //api call
                    new verifyMobileApi().execute();

                } else {
                    if (language.equalsIgnoreCase("En")) {
                        Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                    }
                }
                // The dialog closes in both branches, whether or not the request was started.
                customDialog.dismiss();
            }
        });
        ngtBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.requestEditTextFocus(phone, SignUpActivity.this);
                phone.setSelection(phone.length());
                customDialog.dismiss();
            }
        });
        // The dialog is shown before its window attributes are changed, and the new width is
        // applied after show().
        customDialog = dialogBuilder.create();
        customDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = customDialog.getWindow();
        // A transparent window background lets the inflated layout's own shape and corners show
        // through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        lp.copyFrom(window.getAttributes());
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The dialog takes 85% of the screen width, e.g. 1080 px becomes 918 px; the height
        // follows the content.
        lp.width = (int) (width*0.85);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Wraps a Retrofit call that is itself asynchronous, so the background step only enqueues it
     * and all results are handled in the callback.
     */
    private class verifyMobileApi extends AsyncTask<String, String, String> {
        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The JSON body is built on the UI thread, from the str* fields set by validations(),
            // before the background step runs.
            inputStr = prepareVerifyMobileJson();
            Constants.showLoadingDialog(SignUpActivity.this);

        }

        @Override
        protected String doInBackground(String... arg0) {

            // Captured before the request so onFailure can tell a missing connection from a server
            // failure.
            final String conn_status = NetworkUtil.getConnectivityStatusString(SignUpActivity.this);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), inputStr);
            Call<VerifyMobileResponse> getVerifyMobileCall = ApiClient.getClient().create(APIInterface.class).verfiyMobileNumber(
                    body
            );

            // enqueue returns at once; on Android, Retrofit runs these callbacks on the main
            // thread, so they can show dialogs and toasts.
            getVerifyMobileCall.enqueue(new Callback<VerifyMobileResponse>() {
                @Override
                public void onResponse(Call<VerifyMobileResponse> call, Response<VerifyMobileResponse> response) {
                    if (response.isSuccessful()) {
                        VerifyMobileResponse verifyMobileResponse = response.body();

                        try {
                            // A true status moves on to OTP entry; a false one shows the server's
                            // message in the chosen language. A null body throws here and ends in
                            // the catch below.
                            if(verifyMobileResponse.getStatus()){
                                showVerifyDialog();



                            }else{
                                if(language.equalsIgnoreCase("En")){
                                    Constants.showOneButtonAlertDialog(verifyMobileResponse.getMessage(),getResources().getString(R.string.app_name),getResources().getString(R.string.ok),SignUpActivity.this);

                                }else{
                                    Constants.showOneButtonAlertDialog(verifyMobileResponse.getMessageAr(),getResources().getString(R.string.app_name_ar),getResources().getString(R.string.ok_ar),SignUpActivity.this);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(language.equalsIgnoreCase("En")){
                                Toast.makeText(SignUpActivity.this,R.string.cannot_reach_server,Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(SignUpActivity.this,R.string.cannot_reach_server_ar,Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if(language.equalsIgnoreCase("En")){
                            Toast.makeText(SignUpActivity.this,R.string.cannot_reach_server,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(SignUpActivity.this,R.string.cannot_reach_server_ar,Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The loading dialog opened in onPreExecute is closed on every response path,
                    // including errors.
                    Constants.closeLoadingDialog();
                }

                @Override
                public void onFailure(Call<VerifyMobileResponse> call, Throwable t) {
                    if (conn_status.equalsIgnoreCase("Not connected to Internet")) {
                        if(language.equalsIgnoreCase("En")){
                            Toast.makeText(SignUpActivity.this,R.string.str_connection_error,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(SignUpActivity.this,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        if(language.equalsIgnoreCase("En")){
                            Toast.makeText(SignUpActivity.this,R.string.cannot_reach_server,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(SignUpActivity.this,R.string.cannot_reach_server_ar,Toast.LENGTH_SHORT).show();
                        }
                    }
                    Constants.closeLoadingDialog();
                }
            });

            // Returns as soon as the call is queued; the request finishes later in the callbacks
            // above.
            return null;
        }
    }

}
