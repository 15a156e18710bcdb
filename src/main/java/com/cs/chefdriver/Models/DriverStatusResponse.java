/*
 * Gson sets each field from its JSON key, and the getters return them as they are. Without a
 * Status key the answer reads as false, and missing message keys give null.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to getdriveStatus. A true status means the online/offline switch was taken.
 */
public class DriverStatusResponse {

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
