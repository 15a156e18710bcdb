/*
 * Gson fills the top-level fields and the nested Data object by their JSON keys. getData returns
 * null when "Data" is missing. UpdateSeverity stays 0 when its key is absent, which is not the
 * value 2 that forces an update.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to getAppVersion. Data.UpdateSeverity 2 means the installed version must be updated.
 */
public class AppVersionList {

    @SerializedName("Data")
    @Expose
    private Data Data;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("Status")
    @Expose
    private boolean Status;

    public Data getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public boolean getStatus() {
        return Status;
    }

    public static class Data {

        @SerializedName("UpdateSeverity")
        @Expose
        private int UpdateSeverity;

        public int getUpdateSeverity() {
            return UpdateSeverity;
        }
    }
}
