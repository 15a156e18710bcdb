package com.mukesh;

// Stand-in for the OTP view library, which no registry serves: told the code once all digits
// of the OtpView are typed.

public interface OtpListener {
    void onOtpEntered(String otp);
}
