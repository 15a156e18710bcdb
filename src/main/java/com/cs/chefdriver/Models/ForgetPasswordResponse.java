package com.cs.chefdriver.Models;

/**
 * Answer to forgotPassword: the OTP sent to a registered number, in the same shape as the answer
 * to verfiyMobileNumber.
 */
public class ForgetPasswordResponse extends VerifyMobileResponse {
}
