/*
 * Maps a JSON response whose "Data" key holds an array into a list of nested Data records,
 * alongside the same Status, Message and MessageAr envelope used by the other responses. Gson
 * fills every field by key name; getters return stored values and setters overwrite them without
 * checks, and nothing here sums or formats the figures.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyEarningResponse {
    /**
     * A list rather than a single object: null when the key is absent, empty when the JSON array
     * is empty, so callers should handle both before reading element 0.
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

    public ArrayList<MyEarningResponse.Data> getData() {
        return Data;
    }

    public void setData(ArrayList<MyEarningResponse.Data> Data) {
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

        @SerializedName("DriverId")
        @Expose
        private int DriverId;
        /**
         * Money totals are doubles, so a JSON value like 12.5 is kept as parsed, whereas the count
         * fields below are ints and reject fractional numbers.
         */
        @SerializedName("TotalEarnings")
        @Expose
        private double TotalEarnings;
        @SerializedName("TotalDeliverycharges")
        @Expose
        private double TotalDeliverycharges;
        @SerializedName("TotalChefShare")
        @Expose
        private double TotalChefShare;
        /**
         * Counts default to 0 when their keys are missing, so a zero here does not prove the
         * server reported zero.
         */
        @SerializedName("TotalDeliveredOrders")
        @Expose
        private int TotalDeliveredOrders;
        @SerializedName("CancelOrders")
        @Expose
        private int CancelOrders;

        public double getTotalChefShare() {
            return TotalChefShare;
        }

        public void setTotalChefShare(double totalChefShare) {
            TotalChefShare = totalChefShare;
        }

        public double getTotalDeliverycharges() {
            return TotalDeliverycharges;
        }

        public void setTotalDeliverycharges(double totalDeliverycharges) {
            TotalDeliverycharges = totalDeliverycharges;
        }

        public double getTotalEarnings() {
            return TotalEarnings;
        }

        public void setTotalEarnings(double totalEarnings) {
            TotalEarnings = totalEarnings;
        }

        public int getCancelOrders() {
            return CancelOrders;
        }

        public void setCancelOrders(int cancelOrders) {
            this.CancelOrders = cancelOrders;
        }

        public int getTotalDeliveredOrders() {
            return TotalDeliveredOrders;
        }

        public void setTotalDeliveredOrders(int totalDeliveredOrders) {
            this.TotalDeliveredOrders = totalDeliveredOrders;
        }

        public int getDriverId() {
            return DriverId;
        }

        public void setDriverId(int driverId) {
            this.DriverId = driverId;
        }

    }
}
