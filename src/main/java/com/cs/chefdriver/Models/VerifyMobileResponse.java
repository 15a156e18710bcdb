package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to verfiyMobileNumber: the OTP sent to a number that is not registered yet.
 */
public class VerifyMobileResponse {

    @SerializedName("Data")
    @Expose
    private Data Data;
    @SerializedName("MessageAr")
    @Expose
    private String MessageAr;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("Status")
    @Expose
    private boolean Status;

    public Data getData() {
        return Data;
    }

    public String getMessageAr() {
        return MessageAr;
    }

    public String getMessage() {
        return Message;
    }

    public boolean getStatus() {
        return Status;
    }

    public static class Data {

        /**
         * Four digits, compared as text with what the driver types. A String keeps a leading
         * zero; a JSON number is read as its text too.
         */
        @SerializedName("OTP")
        @Expose
        private String OTP;

        public String getOTP() {
            return OTP;
        }
    }
}
