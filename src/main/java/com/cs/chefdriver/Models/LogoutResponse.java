/*
 * Gson fills the three fields from the keys of the same names, and the getters return them. A
 * missing Status key reads as false; a missing message reads as null.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to getLogout. Only the status and the messages are read.
 */
public class LogoutResponse {

    @SerializedName("MessageAr")
    @Expose
    private String MessageAr;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("Status")
    @Expose
    private boolean Status;

    public String getMessageAr() {
        return MessageAr;
    }

    public String getMessage() {
        return Message;
    }

    public boolean getStatus() {
        return Status;
    }
}
