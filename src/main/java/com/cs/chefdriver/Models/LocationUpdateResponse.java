/*
 * Holds a response envelope that Gson fills from JSON: a String payload under "Data", messages
 * under "Message" and "MessageAr", and a boolean "Status", each read and written through a plain
 * getter and setter pair.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationUpdateResponse {

    @SerializedName("Data")
    @Expose
    private String Data;
    @SerializedName("MessageAr")
    @Expose
    private String MessageAr;
    @SerializedName("Message")
    @Expose
    private String Message;
    /**
     * A missing "Status" key leaves this at false, so an absent flag reads the same as an explicit
     * false.
     */
    @SerializedName("Status")
    @Expose
    private boolean Status;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        this.Data = data;
    }


    public String getMessageAr() {
        return MessageAr;
    }

    public void setMessageAr(String messageAr) {
        this.MessageAr = messageAr;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public boolean getStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        this.Status = status;
    }

}
