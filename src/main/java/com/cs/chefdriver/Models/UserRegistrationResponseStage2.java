/*
 * Holds a registration reply with the same keys as UserRegistrationResponse: the Status, Message
 * and MessageAr envelope and one Data object with the user id, names, mobile number and Stage.
 * Because it is its own class, an instance cannot be passed where a UserRegistrationResponse is
 * expected, and its Data is yet another distinct nested type.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRegistrationResponseStage2 {

    /**
     * Null when "Data" is absent or null in the reply.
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
     * A primitive, so an absent or null "Status" reads as false.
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

    public static class Data {

        /**
         * UserId and Stage are ints, so a missing key gives 0 and a fractional value fails the
         * parse.
         */
        @SerializedName("UserId")
        @Expose
        private int UserId;
        @SerializedName("FirstName")
        @Expose
        private String FirstName;
        /**
         * The names and mobile number are stored as received; nothing here trims or validates
         * them.
         */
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
