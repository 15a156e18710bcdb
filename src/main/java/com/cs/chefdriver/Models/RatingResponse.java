/*
 * Holds a reply that lists ratings: the Status, Message and MessageAr envelope with a Data list
 * whose entries pair an invoice number with an integer rating and a comment. Gson fills the fields
 * by their @SerializedName keys.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RatingResponse {

    /**
     * Null when "Data" is absent or null; the getter returns this same list, not a copy.
     */
    @SerializedName("Data")
    @Expose
    private ArrayList<Data> Data;
    @SerializedName("MessageAr")
    @Expose
    private String MessageAr;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("Status")
    @Expose
    private boolean Status;

    public ArrayList<Data> getData() {
        return Data;
    }

    public void setData(ArrayList<Data> Data) {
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

        @SerializedName("InvoiceNo")
        @Expose
        private String InvoiceNo;
        /**
         * Ratings is an int, so a whole value such as 4 or 4.0 is read as 4, but 4.5 throws
         * JsonSyntaxException and fails the whole parse; nothing here bounds its range.
         */
        @SerializedName("Ratings")
        @Expose
        private int Ratings;
        @SerializedName("Comment")
        @Expose
        private String Comment;

        public String getInvoiceNo() {
            return InvoiceNo;
        }

        public void setInvoiceNo(String InvoiceNo) {
            this.InvoiceNo = InvoiceNo;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public int getRatings() {
            return Ratings;
        }

        public void setRatings(int Ratings) {
            this.Ratings = Ratings;
        }
    }
}
