/*
 * Holds the reply to a password reset: the Status, Message and MessageAr envelope and one Data
 * object with the user's id, names, mobile number, email and Stage. Gson fills the fields through
 * their @SerializedName keys. This Data class is separate from the same-named nested classes in
 * the other responses, even those with similar fields.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPasswordResponse {

    /**
     * Null when the reply has no "Data" key or sends null, so check it before reading any user
     * field.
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
     * A missing or null "Status" leaves this primitive false.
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
     * Compared with ProfileResponse.Data, it keeps only the identity, contact and Stage keys; Gson
     * skips any other keys in the reply.
     */
    public static class Data {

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
        @SerializedName("Email")
        @Expose
        private String Email;
        /**
         * Stage defaults to 0 when absent and is not interpreted here.
         */
        @SerializedName("Stage")
        @Expose
        private int Stage;

        public int getStage() {
            return Stage;
        }

        public void setStage(int Stage) {
            this.Stage = Stage;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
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
