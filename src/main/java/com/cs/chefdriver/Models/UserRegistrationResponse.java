/*
 * Holds the reply to a user registration: the Status, Message and MessageAr envelope plus one Data
 * object with the user id, first and last name, mobile number and Stage. Gson fills the fields
 * from their @SerializedName keys, and the getters return the stored values.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRegistrationResponse {

    /**
     * Null when the reply omits "Data" or sends null, so check it before reading the user id.
     */
    @SerializedName("Data")
    @Expose
    private Data Data;
    @SerializedName("MessageAr")
    @Expose
    private String MessageAr;
    @SerializedName("Message")
    @Expose
    private String Message;
    /**
     * An absent or null "Status" leaves this primitive false.
     */
    @SerializedName("Status")
    @Expose
    private boolean Status;

    public Data getData() {
        return Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    public String getMessageAr() {
        return MessageAr;
    }

    public void setMessageAr(String MessageAr) {
        this.MessageAr = MessageAr;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getStatus() {
        return Status;
    }

    public void setStatus(boolean Status) {
        this.Status = Status;
    }

    /**
     * Unlike ResetPasswordResponse.Data, it has no Email field, so Gson skips an "Email" key in
     * the reply.
     */
    public static class Data {

        /**
         * UserId and Stage default to 0 when their keys are missing.
         */
        @SerializedName("UserId")
        @Expose
        private int UserId;
        @SerializedName("FirstName")
        @Expose
        private String FirstName;
        @SerializedName("LastName")
        @Expose
        private String LastName;
        @SerializedName("MobileNo")
        @Expose
        private String MobileNo;
        @SerializedName("Stage")
        @Expose
        private int Stage;

        public int getStage() {
            return Stage;
        }

        public void setStage(int Stage) {
            this.Stage = Stage;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String MobileNo) {
            this.MobileNo = MobileNo;
        }

        public String getLastName() {
            return LastName;
        }

        public void setLastName(String LastName) {
            this.LastName = LastName;
        }

        public String getFirstName() {
            return FirstName;
        }

        public void setFirstName(String FirstName) {
            this.FirstName = FirstName;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }
    }
}
