/*
 * Shows a bottom sheet where the user types a 4-digit code sent to their mobile number, then
 * either completes sign-up or hands the code back to the password reset screen. Which path runs
 * depends on whether a fragment tagged "forgot" or "register" is visible in the same fragment
 * manager. On the register path, verify sends the name, number, password and code to the
 * registration endpoint; resend asks the server for a new code through one of two endpoints and
 * restarts the countdown that keeps resend disabled. Results reach the hosting screens through
 * static fields on SignUpActivity and ForgetPasswordActivity and, after registration, through the
 * USER_PREFS store. The language preference, read once in onCreateView, picks the layout and the
 * English or Arabic variant of each message.
 */
package com.cs.chefdriver.Dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cs.chefdriver.Activties.ForgetPasswordActivity;
import com.cs.chefdriver.Activties.SignUpActivity;
import com.cs.chefdriver.Activties.SplashScreenActivity;
import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Models.ForgetPasswordResponse;
import com.cs.chefdriver.Models.UserRegistrationResponse;
import com.cs.chefdriver.Models.VerifyMobileResponse;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.NetworkUtil;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mukesh.OtpListener;
import com.mukesh.OtpView;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.Context.MODE_PRIVATE;

public class VerifyOtpDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private static String TAG = "TAG";
    /**
     * Holds the sign-up details copied from the arguments and the typed code; otpEntered starts
     * empty, so verify fails the length check until the OtpView listener has reported a code.
     */
    String strMobile,strFirstName,strLastName,strPassword,otpEntered = "",language;
    TextView textMobileNumber, textOtpTitle,textBody1, textBody2, textBody3,cancel;
    ImageView imgEditMobile;
    Button buttonVerify, buttonResend;
    SharedPreferences userPrefs, LanguagePrefs, languagePrefs;
    SharedPreferences.Editor userPrefsEditor;
    View rootView;
    OtpView otpView;
    /**
     * Kept in a field so onDestroy can stop the countdown after the fragment goes away.
     */
    CountDownTimer countDownTimer;

    public VerifyOtpDialog() {
    }

    /**
     * Returns an instance with no arguments, but onCreateView reads "firstname", "lastname",
     * "mobile" and "password" from getArguments(), so the caller must attach that bundle before
     * the sheet is shown.
     */
    public static VerifyOtpDialog newInstance() {
        return new VerifyOtpDialog();
    }

    /**
     * Builds the sheet, wires the buttons, and starts the resend countdown immediately, because
     * showing this sheet follows a code having just been sent.
     */
    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The stored language defaults to "En"; any other value, not only Arabic, selects the
        // Arabic layout and the Arabic strings used throughout.
        languagePrefs = getActivity().getSharedPreferences("LANGUAGE_PREFS",MODE_PRIVATE);
        language = languagePrefs.getString("language","En");

        if (language.equalsIgnoreCase("En")) {
            rootView = inflater.inflate(R.layout.dialog_verify_otp, container, false);
        }else {
            rootView = inflater.inflate(R.layout.dialog_verify_otp_arabic, container, false);
        }
        // Pan mode shifts the window up when the keyboard opens, so the code field stays visible
        // without resizing the layout.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        userPrefs = getContext().getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userPrefsEditor = userPrefs.edit();
        textMobileNumber = (TextView) rootView.findViewById(R.id.otp_mobile_number);
        imgEditMobile = (ImageView) rootView.findViewById(R.id.edit_mobile_number);
        textOtpTitle = (TextView) rootView.findViewById(R.id.otp_title);
        textBody1 = (TextView) rootView.findViewById(R.id.otp_body1);
        textBody2 = (TextView) rootView.findViewById(R.id.otp_body2);
        textBody3 = (TextView) rootView.findViewById(R.id.otp_body3);
        otpView = (OtpView) rootView.findViewById(R.id.otp_view);
        buttonVerify = (Button) rootView.findViewById(R.id.button_verify_otp);
        buttonResend = (Button) rootView.findViewById(R.id.button_resend_otp);
        cancel = (TextView)rootView.findViewById(R.id.cancel);
        // Cancel only closes the sheet; it changes no static flag, unlike the edit-number icon.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });


        // All four values come from the arguments bundle, which must be present; a missing key
        // leaves the matching field null and the later JSON and display use that null.
        strFirstName = getArguments().getString("firstname");
        strLastName = getArguments().getString("lastname");
        strMobile = getArguments().getString("mobile");
        strPassword = getArguments().getString("password");

        // The displayed number adds Constants.Country_Code in front, while the request bodies
        // below add their own fixed prefix.
        textMobileNumber.setText(Constants.Country_Code+strMobile);
        // Resend starts disabled and dimmed; only the countdown's onFinish enables it again.
        buttonResend.setEnabled(false);
        buttonResend.setAlpha(0.5f);
        setTimerForResend();
        // The listener is the only place otpEntered is updated, so the verify button sees the last
        // code the OtpView reported.
        otpView.setListener(new OtpListener() {
            @Override
            public void onOtpEntered(String otp) {
                otpEntered = otp;
            }
        });

        // All three controls share this fragment's onClick, which switches on the view id.
        buttonVerify.setOnClickListener(this);
        buttonResend.setOnClickListener(this);

        imgEditMobile.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    // Keeps the resend button disabled for two minutes while showing the remaining time.
    private void setTimerForResend() {

        // Counts down from 120000 ms with a tick each 1000 ms; the text on the resend button is
        // rewritten on each tick and restored in onFinish.
        countDownTimer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as minutes and leftover seconds; for example 95000 ms
                // gives 1 minute and 95 − 60 = 35 seconds, so "01:35".
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                // The timer keeps running on its own schedule, so each update checks that the
                // fragment still has a dialog before touching the button or resources.
                if (getDialog() != null) {
                    if (language.equalsIgnoreCase("En")) {
                        buttonResend.setText(getResources().getString(R.string.otp_msg_resend) + " in " + hms);
                    }else {
                        // The Arabic text puts the time first, then a fixed separator string, then
                        // the resend label, reversing the English order.
                        buttonResend.setText(hms+" \u0641\u064a "+getResources().getString(R.string.otp_msg_resend_ar));
                    }
                }
            }

            public void onFinish() {
                if (getDialog() != null) {
                    if (language.equalsIgnoreCase("En")) {
                        buttonResend.setText(getResources().getString(R.string.otp_msg_resend));
                    }else {
                        buttonResend.setText(getResources().getString(R.string.otp_msg_resend_ar));
                    }
                    // Re-enabling here is what lets the user request another code once the two
                    // minutes have run out.
                    buttonResend.setEnabled(true);
                    buttonResend.setAlpha(1f);
                }
            }
        }.start();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Each branch that makes a request first checks connectivity and shows a connection toast
        // instead when offline.
        switch (v.getId()) {
            case R.id.button_verify_otp :
                // Only a code of exactly 4 characters is accepted; any other length, including the
                // initial empty string, shows the invalid-code alert.
                if (otpEntered.length() == 4) {
                    // The server checks the code with the registration or the new password.
                    if (getFragmentManager().findFragmentByTag("forgot") != null && getFragmentManager().findFragmentByTag("forgot").isVisible()) {
                        // On the forgot path no request is made here: the code and a success flag
                        // are left in static fields on ForgetPasswordActivity, which reads them
                        // after the sheet is cancelled.
                        ForgetPasswordActivity.otpEntered = otpEntered;
                        ForgetPasswordActivity.isOTPSuccessful = true;
                        this.getDialog().cancel();
                    }
                    // Checked independently of the forgot branch, so if neither tagged fragment is
                    // visible a valid code does nothing.
                    if (getFragmentManager().findFragmentByTag("register") != null && getFragmentManager().findFragmentByTag("register").isVisible()) {
                        // NetworkUtil reports status as text, so offline is detected by comparing
                        // with its exact "Not connected to Internet" string.
                        if (!NetworkUtil.getConnectivityStatusString(getContext()).equalsIgnoreCase("Not connected to Internet")) {
                            new userRegistrationApi().execute();
                        } else {
                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(getContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    if (language.equalsIgnoreCase("En")) {
                        Constants.showOneButtonAlertDialog(getResources().getString(R.string.otp_alert1), getResources().getString(R.string.alert_invalid_otp), getResources().getString(R.string.ok), getActivity());
                    } else {
                        Constants.showOneButtonAlertDialog(getResources().getString(R.string.otp_alert1_ar), getResources().getString(R.string.alert_invalid_otp_ar), getResources().getString(R.string.ok_ar), getActivity());
                    }
                }

                break;
            case R.id.button_resend_otp :
                // Resend uses the forgot-password endpoint when the "forgot" fragment is visible
                // and the mobile-verification endpoint otherwise, so any non-forgot host gets the
                // sign-up resend.
                if (getFragmentManager().findFragmentByTag("forgot") != null && getFragmentManager().findFragmentByTag("forgot").isVisible()) {
                    if (!NetworkUtil.getConnectivityStatusString(getContext()).equalsIgnoreCase("Not connected to Internet")) {
                        new ForgotPasswordApi().execute();
                    }
                    else{
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    if (!NetworkUtil.getConnectivityStatusString(getContext()).equalsIgnoreCase("Not connected to Internet")) {
                        new verifyMobileApi().execute();
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.edit_mobile_number :
                // Clears the verified flag on SignUpActivity before closing, so the sign-up screen
                // treats the number as unconfirmed and lets the user change it.
                SignUpActivity.isOTPVerified=false;
                this.getDialog().cancel();
                break;
        }
    }

    /**
     * Builds a body nested under "VerifyMobile" with the number behind a fixed prefix; for
     * strMobile "12345" it yields {"VerifyMobile":{"MobileNo":"96612345"}}.
     */
    private String prepareVerifyMobileJson() {
        JSONObject parent = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobileNo","966"+strMobile);
            parent.put("VerifyMobile", jsonObject);

        } catch (JSONException e) {
            // A JSONException is only printed, so the returned string holds whatever keys were
            // added before the failure.
            e.printStackTrace();
        }
        return parent.toString();
    }

    /**
     * Builds the flat registration body from the arguments, the typed code, the device type and
     * the token held in SplashScreenActivity.regId.
     */
    private String prepareSignUpJson() {
        JSONObject parent = new JSONObject();
        try {
            parent.put("FirstName",strFirstName);
            parent.put("LastName",strLastName);
            parent.put("MobileNo","966"+strMobile);
            parent.put("Password",strPassword);
            parent.put("OTP",otpEntered);
            parent.put("DeviceType",Constants.getDeviceType(getContext()));
            parent.put("Language","En");
            parent.put("DeviceToken", SplashScreenActivity.regId);
            Log.d(TAG, "prepareSignUpJson");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent.toString();
    }

    /**
     * Produces the same nested "VerifyMobile" shape as prepareVerifyMobileJson; only the endpoint
     * it is sent to differs.
     */
    private String prepareForgotPasswordJson() {
        JSONObject parent = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobileNo","966"+strMobile);
            parent.put("VerifyMobile", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent.toString();
    }

    /**
     * Requests a new sign-up code; the AsyncTask only prepares the body and enqueues a Retrofit
     * call, and the work that matters runs in the callbacks.
     */
    private class verifyMobileApi extends AsyncTask<String, String,String> {

        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built in onPreExecute on the main thread, so the body reflects the fields at click
            // time.
            inputStr = prepareVerifyMobileJson();
            // The loading dialog opened here is closed in every callback branch, including the
            // early return when the fragment has detached.
            Constants.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {
            // Connectivity is captured when the request is made and used later in onFailure to
            // choose between the offline and server-error messages.
            final String networkStatus = NetworkUtil.getConnectivityStatusString(getActivity());
            APIInterface api = ApiClient.getClient().create(APIInterface.class);
            // enqueue returns at once and Retrofit delivers the callbacks on the main thread, so
            // doInBackground finishes before the request does and its null result is not used.
            api.verfiyMobileNumber( RequestBody.create(
                    MediaType.parse("application/json"), inputStr)).enqueue(new Callback<VerifyMobileResponse>() {
                @Override
                public void onResponse(Call<VerifyMobileResponse> call, Response<VerifyMobileResponse> response) {
                    // The sheet was gone before the answer (cancelled, or its screen made again): only the loader closes.
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }

                    // A false status shows the server's message in the current language, while an
                    // exception while reading the body, such as a null body, is reported as a
                    // server error.
                    if (response.isSuccessful()) {
                        VerifyMobileResponse result = response.body();
                        try {
                            if (result.getStatus()) {
                                Log.i(TAG, "onResponse: OTP sent");
                            } else {
                                if (language.equalsIgnoreCase("En")) {
                                    Constants.showOneButtonAlertDialog(result.getMessage(), getResources().getString(R.string.app_name), getResources().getString(R.string.ok), getActivity());
                                } else {
                                    Constants.showOneButtonAlertDialog(result.getMessageAr(), getResources().getString(R.string.app_name_ar), getResources().getString(R.string.ok_ar), getActivity());
                                }
                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }
                    Constants.closeLoadingDialog();
                    // Runs after any response that reaches this point, successful or not, so the
                    // countdown restarts even when the server refused to send a code.
                    buttonResend.setEnabled(false);
                    buttonResend.setAlpha(0.5f);
                    setTimerForResend();

                }
                @Override
                public void onFailure(Call<VerifyMobileResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }
                    // A failure while offline at request time gets the connection message, any
                    // other failure the server-error message; the countdown is not restarted here.
                    if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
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
                    Constants.closeLoadingDialog();
                }
            });
            return null;
        }
    }

    /**
     * Requests a new password-reset code for the same number through the forgot-password endpoint,
     * with the same loader and callback structure as verifyMobileApi.
     */
    private class ForgotPasswordApi extends AsyncTask<String, Integer,String> {

        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            inputStr = prepareForgotPasswordJson();
            Constants.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {
            final String networkStatus = NetworkUtil.getConnectivityStatusString(getActivity());
            APIInterface api = ApiClient.getClient().create(APIInterface.class);
            api.forgotPassword( RequestBody.create(
                    MediaType.parse("application/json"), inputStr)).enqueue(new Callback<ForgetPasswordResponse>() {
                @Override
                public void onResponse(Call<ForgetPasswordResponse> call, Response<ForgetPasswordResponse> response) {
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }

                    if (response.isSuccessful()) {
                        ForgetPasswordResponse result = response.body();
                        try {
                            // Unlike the sign-up resend, the countdown restarts only when the
                            // server reports success.
                            if (result.getStatus()) {
                                buttonResend.setEnabled(false);
                                buttonResend.setAlpha(0.5f);
                                setTimerForResend();
                            } else {
                                if (language.equalsIgnoreCase("En")) {
                                    Constants.showOneButtonAlertDialog(result.getMessage(), getResources().getString(R.string.app_name), getResources().getString(R.string.ok), getActivity());
                                } else {
                                    Constants.showOneButtonAlertDialog(result.getMessageAr(), getResources().getString(R.string.app_name_ar), getResources().getString(R.string.ok_ar), getActivity());
                                }
                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                            if (language.equalsIgnoreCase("En")) {
                                Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                       if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }
                    Constants.closeLoadingDialog();

                }
                @Override
                public void onFailure(Call<ForgetPasswordResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }
                    if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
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
                    Constants.closeLoadingDialog();
                }
            });
            return null;
        }
    }

    /**
     * Sends the registration with the typed code; on success it saves the account, marks the
     * number verified on SignUpActivity and dismisses the sheet.
     */
    private class userRegistrationApi extends AsyncTask<String, String,String> {

        AlertDialog loaderDialog = null;
        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            inputStr = prepareSignUpJson();
            Constants.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {
            final String networkStatus = NetworkUtil.getConnectivityStatusString(getActivity());
            APIInterface api = ApiClient.getClient().create(APIInterface.class);
            api.userRegistration( RequestBody.create(
                    MediaType.parse("application/json"), inputStr)).enqueue(new Callback<UserRegistrationResponse>() {
                @Override
                public void onResponse(Call<UserRegistrationResponse> call, Response<UserRegistrationResponse> response) {
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }

                    if (response.isSuccessful()) {
                        UserRegistrationResponse result = response.body();
                        if (result.getStatus()) {

                            // The user id and stage come back as numbers or other values and are
                            // stored as strings via String.valueOf, so readers of USER_PREFS must
                            // parse them.
                            String userId = String.valueOf(result.getData().getUserId());
                            userPrefsEditor.putString("userId", userId);
                            userPrefsEditor.putString("Firstname", result.getData().getFirstName());
                            userPrefsEditor.putString("Lastname", result.getData().getLastName());
                            userPrefsEditor.putString("mobile", result.getData().getMobileNo());
                            userPrefsEditor.putString("stage", String.valueOf(result.getData().getStage()));
                            // ProfileImage is reset to an empty string, since a newly registered
                            // account has no picture yet.
                            userPrefsEditor.putString("ProfileImage", "");
                            // commit writes synchronously, so the saved fields are in place before
                            // the flag is set and the sheet closes.
                            userPrefsEditor.commit();
                            SignUpActivity.isOTPVerified=true;
                            // dismiss rather than cancel closes the sheet after a successful
                            // registration.
                            getDialog().dismiss();
                        } else {
                           if (language.equalsIgnoreCase("En")) {
                                Constants.showOneButtonAlertDialog(result.getMessage(), getResources().getString(R.string.app_name), getResources().getString(R.string.ok), getActivity());
                            } else {
                                Constants.showOneButtonAlertDialog(result.getMessageAr(), getResources().getString(R.string.app_name_ar), getResources().getString(R.string.ok_ar), getActivity());
                            }
                        }
                    } else {
                        // An unsuccessful HTTP status is also reported through the captured
                        // connectivity, so it shows the connection message when the device was
                        // offline at request time.
                        if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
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
                        Log.i(TAG, "onFailure1: ");
                    }
                    Constants.closeLoadingDialog();

                }
                @Override
                public void onFailure(Call<UserRegistrationResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }
                    if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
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
                    Log.i(TAG, "onFailure: "+t);
                    Constants.closeLoadingDialog();
                }
            });
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer here ends the ticks that would otherwise keep running after the
        // fragment is destroyed.
        if (countDownTimer != null)
        countDownTimer.cancel();
    }
}
