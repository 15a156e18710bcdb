package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to getdelivery. Only the status and the English message are read.
 */
public class DeliveryResponse {

    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("Status")
    @Expose
    private boolean Status;

    public String getMessage() {
        return Message;
    }

    public boolean getStatus() {
        return Status;
    }
}
