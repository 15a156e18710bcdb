/*
 * Holds the reply that carries one user's profile: the Status, Message and MessageAr envelope plus
 * a single Data object with identity, contact, document and vehicle fields. Gson fills the private
 * fields by the @SerializedName keys, and the getters return what it stored. Unlike
 * OrderListResponse, neither class here implements Serializable, so these objects cannot go
 * through Java serialization. Data is a distinct class from the Data types nested in the other
 * response classes, even where their fields match.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileResponse {

    /**
     * Null when the reply omits "Data" or sends null, so check it before reading any profile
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
     * A primitive, so an absent or null "Status" reads as false.
     */
    @SerializedName("Status")
    @Expose
    private boolean Status;

    /**
     * Returns the stored object itself, so setters called on it change this response.
     */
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
     * Static, so it can be created and held without an enclosing ProfileResponse; the implicit
     * no-arg constructor leaves unset fields at null or 0.
     */
    public static class Data {

        /**
         * UserId defaults to 0 if the key is missing.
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
        @SerializedName("FullAddress")
        @Expose
        private String FullAddress;
        @SerializedName("Email")
        @Expose
        private String Email;
        /**
         * The image fields hold whatever string the server sends; nothing here loads, resolves or
         * checks them.
         */
        @SerializedName("ProfileImage")
        @Expose
        private String ProfileImage;
        @SerializedName("IqamaNumber")
        @Expose
        private String IqamaNumber;
        /**
         * Both expiry dates are kept as raw text and nothing here parses them, so any comparison
         * with a date must parse the text first.
         */
        @SerializedName("IqamaExpiryDate")
        @Expose
        private String IqamaExpiryDate;
        @SerializedName("IqamaImage")
        @Expose
        private String IqamaImage;
        /**
         * The DL keys use mixed case ("DLno", "DLexpiryDate", "DLImage"); the annotations must
         * keep that exact spelling because key matching is case-sensitive.
         */
        @SerializedName("DLno")
        @Expose
        private String DLno;
        @SerializedName("DLexpiryDate")
        @Expose
        private String DLexpiryDate;
        @SerializedName("DLImage")
        @Expose
        private String DLImage;
        /**
         * VehicleNumber is text, so leading zeros or letters in it survive unchanged.
         */
        @SerializedName("VehicleNumber")
        @Expose
        private String VehicleNumber;
        @SerializedName("VehicleImage")
        @Expose
        private String VehicleImage;
        /**
         * Stage is a plain int that defaults to 0; this class gives no meaning to its values.
         */
        @SerializedName("Stage")
        @Expose
        private int Stage;
        /**
         * Language is a free string; no set of allowed values is enforced here.
         */
        @SerializedName("Language")
        @Expose
        private String Language;

        public int getStage() {
            return Stage;
        }

        public void setStage(int Stage) {
            this.Stage = Stage;
        }

        public String getLanguage() {
            return Language;
        }

        public void setLanguage(String Language) {
            this.Language = Language;
        }

        public String getVehicleImage() {
            return VehicleImage;
        }

        public void setVehicleImage(String VehicleImage) {
            this.VehicleImage = VehicleImage;
        }

        public String getVehicleNumber() {
            return VehicleNumber;
        }

        public void setVehicleNumber(String VehicleNumber) {
            this.VehicleNumber = VehicleNumber;
        }

        public String getDLImage() {
            return DLImage;
        }

        public void setDLImage(String DLImage) {
            this.DLImage = DLImage;
        }

        public String getDLexpiryDate() {
            return DLexpiryDate;
        }

        public void setDLexpiryDate(String DLexpiryDate) {
            this.DLexpiryDate = DLexpiryDate;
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

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }
    }
}
