package com.cs.chefdriver.Models;

/**
 * Answer to forgotPassword: whether an OTP went to a registered number, in the same shape as the answer
 * to verfiyMobileNumber.
 */
public class ForgetPasswordResponse extends VerifyMobileResponse {
}
