/*
 * Gson fills the three fields from their matching JSON keys, and the getters expose them
 * unchanged. A Status key left out reads as false, and absent messages read as null.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to changePassword. Status is false when the old password is wrong.
 */
public class ChangePasswordResponse {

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
