/*
 * Maps a JSON response whose "Data" key holds an object into a typed tree: Gson builds the outer
 * envelope with "Status", "Message" and "MessageAr", then fills the nested Data class from the
 * inner object's keys. Nothing here validates or converts values; each getter returns the stored
 * field and each setter overwrites it, so callers read the envelope first and then descend through
 * getData(). Keys are matched case-sensitively against the @SerializedName strings, so a key
 * spelled differently in the JSON leaves its field at its default.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    /**
     * The declared type Data resolves to the nested static class below, not to a String as in
     * LocationUpdateResponse; it stays null when the key is absent or JSON null, so getData()
     * callers must check before descending.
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
     * Primitive boolean: an absent key leaves false, indistinguishable from an explicit false.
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
     * Static nested, so Gson can create it without an enclosing LoginResponse instance; it
     * receives the fields of the inner "Data" object.
     */
    public static class Data {

        @SerializedName("UserId")
        @Expose
        private String UserId;

        /**
         * Expiry dates are kept as raw strings; no format is checked or parsed here.
         */
        @SerializedName("DLexpiryDate")
        @Expose
        private String DLexpiryDate;
        /**
         * Stage is a primitive int: a missing key gives 0, and Gson rejects a fractional JSON
         * number such as 2.5 with a parse error instead of truncating it.
         */
        @SerializedName("Stage")
        @Expose
        private int Stage;
        @SerializedName("DLno")
        @Expose
        private String DLno;
        @SerializedName("IqamaImage")
        @Expose
        private String IqamaImage;
        @SerializedName("IqamaExpiryDate")
        @Expose
        private String IqamaExpiryDate;
        @SerializedName("IqamaNumber")
        @Expose
        private String IqamaNumber;
        @SerializedName("ProfileImage")
        @Expose
        private String ProfileImage;
        @SerializedName("Email")
        @Expose
        private String Email;
        @SerializedName("FullAddress")
        @Expose
        private String FullAddress;
        @SerializedName("MobileNo")
        @Expose
        private String MobileNo;
        @SerializedName("LastName")
        @Expose
        private String LastName;
        @SerializedName("FirstName")
        @Expose
        private String FirstName;

        /**
         * RejectReason is null when the key is absent, as with every String field in this class.
         */
        @SerializedName("RejectReason")
        @Expose
        private String RejectReason;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getDLexpiryDate() {
            return DLexpiryDate;
        }

        public void setDLexpiryDate(String DLexpiryDate) {
            this.DLexpiryDate = DLexpiryDate;
        }

        public int getStage() {
            return Stage;
        }

        public void setStage(int stage) {
            this.Stage = stage;
        }

        public String getDLno() {
            return DLno;
        }

        public void setDLno(String DLno) {
            this.DLno = DLno;
        }

        public String getIqamaImage() {
            return IqamaImage;
        }

        public void setIqamaImage(String IqamaImage) {
            this.IqamaImage = IqamaImage;
        }

        public String getIqamaExpiryDate() {
            return IqamaExpiryDate;
        }

        public void setIqamaExpiryDate(String IqamaExpiryDate) {
            this.IqamaExpiryDate = IqamaExpiryDate;
        }

        public String getIqamaNumber() {
            return IqamaNumber;
        }

        public void setIqamaNumber(String IqamaNumber) {
            this.IqamaNumber = IqamaNumber;
        }

        public String getProfileImage() {
            return ProfileImage;
        }

        public void setProfileImage(String ProfileImage) {
            this.ProfileImage = ProfileImage;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getFullAddress() {
            return FullAddress;
        }

        public void setFullAddress(String FullAddress) {
            this.FullAddress = FullAddress;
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

        public String getRejectReason() {
            return RejectReason;
        }

        public void setRejectReason(String RejectReason) {
            this.RejectReason = RejectReason;
        }
    }
}
