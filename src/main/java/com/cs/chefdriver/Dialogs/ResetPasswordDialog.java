/*
 * Shows a bottom sheet, English or Arabic by the stored language, that reads the mobile number and
 * OTP from its arguments. A tap on reset validates the two password fields and checks connectivity
 * before starting ResetPasswordApi. That task builds the JSON body, shows the shared loader and
 * enqueues a Retrofit call. Its callbacks either close the sheet on success or show the server's
 * message or a toast, and they close the loader on every path. Text watchers on both fields clear
 * errors as the user types and flag input longer than 8 characters; the language field decides
 * which message resources every step uses.
 */
package com.cs.chefdriver.Dialogs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cs.chefdriver.Activties.ForgetPasswordActivity;
import com.cs.chefdriver.Constants;
import com.cs.chefdriver.Models.ResetPasswordResponse;
import com.cs.chefdriver.R;
import com.cs.chefdriver.Rest.APIInterface;
import com.cs.chefdriver.Rest.ApiClient;
import com.cs.chefdriver.Utils.NetworkUtil;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.Context.MODE_PRIVATE;

/**
 * Sets a new password for the mobile number of ForgetPasswordActivity, sending the OTP entered
 * there ("otp") for the server to check. On success it sets ForgetPasswordActivity.isResetSuccessful
 * and dismisses itself.
 */
public class ResetPasswordDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * strNewPassword and strConfirmPassword are written by validations() and read later by
     * prepareResetPasswordJson, so the body sent always carries the values checked at the last
     * tap.
     */
    String strMobile, strOtp, strNewPassword, strConfirmPassword, language;
    EditText inputNewPassword, inputConfirmPassword;
    TextInputLayout inputLayoutNewPassword, inputLayoutConfirmPassword;
    Button buttonReset;
    TextView cancel;
    SharedPreferences languagePrefs;
    View rootView;

    public ResetPasswordDialog() {
    }

    /**
     * Returns a sheet with no arguments; the caller must set a Bundle holding "mobile" and "otp"
     * before showing it, because onCreateView dereferences getArguments().
     */
    public static ResetPasswordDialog newInstance() {
        return new ResetPasswordDialog();
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        languagePrefs = getActivity().getSharedPreferences("LANGUAGE_PREFS", MODE_PRIVATE);
        language = languagePrefs.getString("language", "En");

        // Any value other than "En" gets the Arabic layout here, so an unexpected stored value
        // still inflates a view.
        if (language.equalsIgnoreCase("En")) {
            rootView = inflater.inflate(R.layout.dialog_reset_password, container, false);
        } else {
            rootView = inflater.inflate(R.layout.dialog_reset_password_arabic, container, false);
        }
        // ADJUST_PAN moves the sheet's window so the focused password field stays visible above
        // the soft keyboard instead of resizing the layout.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        inputNewPassword = (EditText) rootView.findViewById(R.id.reset_input_password);
        inputConfirmPassword = (EditText) rootView.findViewById(R.id.reset_input_confirm_password);
        inputLayoutNewPassword = (TextInputLayout) rootView.findViewById(R.id.layout_password);
        inputLayoutConfirmPassword = (TextInputLayout) rootView.findViewById(R.id.layout_confirm_password);
        buttonReset = (Button) rootView.findViewById(R.id.button_reset_password);
        cancel = (TextView) rootView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the sheet; ForgetPasswordActivity.isResetSuccessful is
                // left as it was.
                getDialog().cancel();
            }
        });

        // The number is kept as given; prepareResetPasswordJson puts "966" in front of it, for
        // example "512345678" is sent as "966512345678".
        strMobile = getArguments().getString("mobile");
        strOtp = getArguments().getString("otp");

        // The fragment itself is the click listener, and onClick's switch routes the reset
        // button's id.
        buttonReset.setOnClickListener(this);
        inputNewPassword.addTextChangedListener(new TextWatcher(inputNewPassword));
        inputConfirmPassword.addTextChangedListener(new TextWatcher(inputConfirmPassword));

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_reset_password:
                if (validations()) {
                    // NetworkUtil's status text is compared with this exact phrase; any other
                    // status counts as connected and the request is sent.
                    if (!NetworkUtil.getConnectivityStatusString(getContext()).equalsIgnoreCase("Not connected to Internet")) {
                        new ResetPasswordApi().execute();
                    } else {
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Same rules and messages as ChangePasswordActivity's new password and confirmation.
     */
    private boolean validations() {
        strNewPassword = inputNewPassword.getText().toString();
        strConfirmPassword = inputConfirmPassword.getText().toString();

        // The rules run in order and the first failure wins: empty, then a length outside 4 to 8
        // inclusive, then a mismatch. "abc" fails on length, and "abcde" against "abcdf" fails on
        // the match. An empty confirmation is caught only by the match rule.
        if (strNewPassword.length() == 0) {
            if (language.equalsIgnoreCase("En")) {
                inputLayoutNewPassword.setError(getResources().getString(R.string.signup_msg_enter_password));
            } else {
                inputLayoutNewPassword.setError(getResources().getString(R.string.signup_msg_enter_password_ar));
            }
            // The failing field gets the focus and the soft keyboard, so the user lands on the
            // field that carries the error.
            Constants.requestEditTextFocus(inputNewPassword, getActivity());
            return false;
        } else if (strNewPassword.length() < 4 || strNewPassword.length() > 8) {
            if (language.equalsIgnoreCase("En")) {
                inputLayoutNewPassword.setError(getResources().getString(R.string.signup_msg_invalid_password));
            } else {
                inputLayoutNewPassword.setError(getResources().getString(R.string.signup_msg_invalid_password_ar));
            }
            Constants.requestEditTextFocus(inputNewPassword, getActivity());
            return false;
        } else if (!strNewPassword.equals(strConfirmPassword)) {
            if (language.equalsIgnoreCase("En")) {
                inputLayoutConfirmPassword.setError(getResources().getString(R.string.reset_alert_passwords_not_match));
            } else {
                inputLayoutConfirmPassword.setError(getResources().getString(R.string.reset_alert_passwords_not_match_ar));
            }
            Constants.requestEditTextFocus(inputConfirmPassword, getActivity());
            return false;
        }
        return true;
    }

    /**
     * Both layouts lose their errors at once, so typing in either field also clears the other
     * field's message.
     */
    private void clearErrors() {
        inputLayoutNewPassword.setErrorEnabled(false);
        inputLayoutConfirmPassword.setErrorEnabled(false);
    }

    /**
     * The inner class has the same simple name as the interface, hence the fully qualified
     * implements clause. Each field gets its own instance, and view tells afterTextChanged which
     * field changed.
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
            switch (view.getId()) {
                case R.id.reset_input_password:
                    clearErrors();
                    // Only the upper bound is flagged while typing: 9 characters show the error
                    // and going back to 8 clears it. Too short or empty input is caught only by
                    // validations().
                    if (editable.length() > 8) {
                        if (language.equalsIgnoreCase("En")) {
                            inputLayoutNewPassword.setError(getResources().getString(R.string.signup_msg_invalid_password));
                        } else {
                            inputLayoutNewPassword.setError(getResources().getString(R.string.signup_msg_invalid_password_ar));
                        }
                    }
                    break;
                case R.id.reset_input_confirm_password:
                    clearErrors();
                    if (editable.length() > 8) {
                        if (language.equalsIgnoreCase("En")) {
                            inputLayoutConfirmPassword.setError(getResources().getString(R.string.signup_msg_invalid_password));
                        } else {
                            inputLayoutConfirmPassword.setError(getResources().getString(R.string.signup_msg_invalid_password_ar));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Produces {"ResetPassword":{"MobileNo":"966…","NewPassword":…,"OTP":…}}, with the password
     * taken from the last validations() run and the OTP from the arguments.
     */
    private String prepareResetPasswordJson() {
        JSONObject parent = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobileNo", "966" + strMobile);
            jsonObject.put("NewPassword", strNewPassword);
            jsonObject.put("OTP", strOtp);
            parent.put("ResetPassword", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent.toString();
    }

    /**
     * doInBackground only enqueues the call. The request runs on Retrofit's own thread and the
     * callbacks come back on the main thread, so they can touch views and dialogs.
     */
    private class ResetPasswordApi extends AsyncTask<String, String, String> {

        String inputStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The body is built on the UI thread before the background step, and the loader shown
            // here is closed in each callback branch.
            inputStr = prepareResetPasswordJson();
            Constants.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {
            // The connectivity status at send time is kept for onFailure, which uses it to choose
            // between the connection-error and server-error toasts.
            final String networkStatus = NetworkUtil.getConnectivityStatusString(getActivity());
            APIInterface api = ApiClient.getClient().create(APIInterface.class);
            api.resetPassword(RequestBody.create(
                    MediaType.parse("application/json"), inputStr)).enqueue(new Callback<ResetPasswordResponse>() {
                @Override
                public void onResponse(Call<ResetPasswordResponse> call, Response<ResetPasswordResponse> response) {
                    // The sheet was gone before the answer (cancelled, or its screen made again): only the loader closes.
                    if (getActivity() == null) {
                        Constants.closeLoadingDialog();
                        return;
                    }

                    if (response.isSuccessful()) {
                        ResetPasswordResponse result = response.body();
                        try {
                            // A successful HTTP answer with no body makes result null; the
                            // exception that follows lands in the catch below, which shows the
                            // server-error toast.
                            if (result.getStatus()) {
                                // The static flag is set before dismissing, so
                                // ForgetPasswordActivity can read it once the sheet is gone.
                                ForgetPasswordActivity.isResetSuccessful = true;
                                getDialog().dismiss();
                            } else {
                                // A false status shows the server's own message, in the current
                                // language, in a one-button alert with the app name as its title.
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
                        // Any non-2xx HTTP code gets the same server-error toast as an unreadable
                        // body.
                        if (language.equalsIgnoreCase("En")) {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached after every branch above, so the loader from onPreExecute always
                    // closes.
                    Constants.closeLoadingDialog();

                }
                @Override
                public void onFailure(Call<ResetPasswordResponse> call, Throwable t) {
                    // Same guard as in onResponse: with no activity left there is nothing to toast
                    // on, so only the loader closes.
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
            // The callback runs later, so nothing is returned and no onPostExecute step follows.
            return null;
        }
    }
}
