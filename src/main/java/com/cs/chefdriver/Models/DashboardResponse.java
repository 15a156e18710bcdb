package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer to getdashboard for one period (day, week, month or year).
 */
public class DashboardResponse {

    @SerializedName("Data")
    @Expose
    private Data Data;
    @SerializedName("MessageAr")
    @Expose
    private String MessageAr;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("Status")
    @Expose
    private boolean Status;

    public Data getData() {
        return Data;
    }

    public String getMessageAr() {
        return MessageAr;
    }

    public String getMessage() {
        return Message;
    }

    public boolean getStatus() {
        return Status;
    }

    public static class Data {

        @SerializedName("OnlineStatus")
        @Expose
        private boolean OnlineStatus;
        /**
         * Only the first entry is shown.
         */
        @SerializedName("EarningDetails")
        @Expose
        private ArrayList<EarningDetails> EarningDetails;
        /**
         * The dashboard keeps this list in Constants.histories and clears the one it held before,
         * so the key must always be sent (an empty array when there is nothing).
         */
        @SerializedName("History")
        @Expose
        private ArrayList<History> History;
        /**
         * Passed on to RevenueActivity, which shows the first entry.
         */
        @SerializedName("ThisWeekRevenue")
        @Expose
        private ArrayList<ThisWeekRevenue> ThisWeekRevenue;
        /**
         * "1" incomplete profile, "2" waiting for approval, "3" approved, "4" rejected. A JSON
         * number is read as its text.
         */
        @SerializedName("Stage")
        @Expose
        private String Stage;
        /**
         * Read when Stage is "4".
         */
        @SerializedName("RejectReason")
        @Expose
        private String RejectReason;

        public boolean getOnlineStatus() {
            return OnlineStatus;
        }

        public ArrayList<EarningDetails> getEarningDetails() {
            return EarningDetails;
        }

        public ArrayList<History> getHistory() {
            return History;
        }

        public ArrayList<ThisWeekRevenue> getThisWeekRevenue() {
            return ThisWeekRevenue;
        }

        public String getStage() {
            return Stage;
        }

        public String getRejectReason() {
            return RejectReason;
        }
    }

    public static class EarningDetails {

        @SerializedName("TotalEarnings")
        @Expose
        private double TotalEarnings;
        @SerializedName("Ratings")
        @Expose
        private double Ratings;
        @SerializedName("TotalDeliveredOrders")
        @Expose
        private int TotalDeliveredOrders;
        @SerializedName("CancelOrders")
        @Expose
        private int CancelOrders;

        public double getTotalEarnings() {
            return TotalEarnings;
        }

        public double getRatings() {
            return Ratings;
        }

        public int getTotalDeliveredOrders() {
            return TotalDeliveredOrders;
        }

        public int getCancelOrders() {
            return CancelOrders;
        }
    }

    /**
     * An entry of the driver's recent orders. Nothing reads its fields; the entries are only kept
     * in Constants.histories.
     */
    public static class History {
    }

    /**
     * Serializable, because the list goes to RevenueActivity as an intent extra.
     */
    public static class ThisWeekRevenue implements Serializable {

        @SerializedName("TotalDeliveredOrders")
        @Expose
        private int TotalDeliveredOrders;
        @SerializedName("OnlineOrders")
        @Expose
        private int OnlineOrders;
        @SerializedName("CashOrders")
        @Expose
        private int CashOrders;
        @SerializedName("CashCollected")
        @Expose
        private double CashCollected;
        @SerializedName("MyEarnings")
        @Expose
        private double MyEarnings;
        @SerializedName("TotalDeliveryCharges")
        @Expose
        private double TotalDeliveryCharges;
        @SerializedName("TotalChefShare")
        @Expose
        private double TotalChefShare;

        public int getTotalDeliveredOrders() {
            return TotalDeliveredOrders;
        }

        public int getOnlineOrders() {
            return OnlineOrders;
        }

        public int getCashOrders() {
            return CashOrders;
        }

        public double getCashCollected() {
            return CashCollected;
        }

        public double getMyEarnings() {
            return MyEarnings;
        }

        public double getTotalDeliveryCharges() {
            return TotalDeliveryCharges;
        }

        public double getTotalChefShare() {
            return TotalChefShare;
        }
    }
}
