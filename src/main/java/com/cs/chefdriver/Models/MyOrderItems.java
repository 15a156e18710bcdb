/*
 * Maps an order-history JSON response into four levels of nested static classes: the envelope's
 * "Data" object carries a row count and a "History" array, each History entry describes one order,
 * each order holds an "OrderItems" array, and each item holds an "AdditionalItems" array. Gson
 * builds the whole tree in one pass from the key names in @SerializedName; nothing here computes
 * totals, so values are stored as parsed. Callers walk it top-down through getData(),
 * getHistory(), getOrderItems() and getAdditionalItems(), and any level can be null when its key
 * is missing.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyOrderItems {
    /**
     * Unlike MyEarningResponse, "Data" here is a single object rather than an array; it is null
     * when the key is absent, so check it before calling getHistory().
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
     * Primitive boolean: an absent "Status" yields false, the same as an explicit false.
     */
    @SerializedName("Status")
    @Expose
    private boolean Status;

    public MyOrderItems.Data getData() {
        return Data;
    }

    public void setData(MyOrderItems.Data data) {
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

    /**
     * Wrapper between the envelope and the order list; Gson can create it directly because it is
     * static and has the implicit no-argument constructor.
     */
    public static class Data {

        /**
         * RowCounts is whatever the server reports; nothing here ties it to History.size(), so the
         * two can differ, for example 40 reported rows with a History array of 10.
         */
        @SerializedName("RowCounts")
        @Expose
        private int RowCounts;
        /**
         * The JSON array is read into an ArrayList of History; an empty array gives an empty list,
         * a missing key gives null.
         */
        @SerializedName("History")
        @Expose
        private ArrayList<History> History;

        public int getRowCounts() {
            return RowCounts;
        }

        public void setRowCounts(int rowCounts) {
            this.RowCounts = rowCounts;
        }

        public ArrayList<MyOrderItems.History> getHistory() {
            return History;
        }

        public void setHistory(ArrayList<MyOrderItems.History> history) {
            this.History = history;
        }
    }
    /**
     * One entry of the History array: store details, customer details, money fields and the
     * order's item list, all set by Gson from matching keys.
     */
    public static class History {

        @SerializedName("OrderId")
        @Expose
        private int OrderId;
        @SerializedName("BranchCode")
        @Expose
        private String BranchCode;
        @SerializedName("BranchId")
        @Expose
        private int BranchId;
        @SerializedName("BranchName")
        @Expose
        private String BranchName;
        /**
         * Store coordinates are doubles defaulting to 0.0 when absent, so 0.0, 0.0 cannot be told
         * apart from missing keys.
         */
        @SerializedName("StoreLatitude")
        @Expose
        private double StoreLatitude;
        @SerializedName("StoreLongitude")
        @Expose
        private double StoreLongitude;
        @SerializedName("StoreMobile")
        @Expose
        private String StoreMobile;
        @SerializedName("StoreAddress")
        @Expose
        private String StoreAddress;
        @SerializedName("InvoiceNo")
        @Expose
        private String InvoiceNo;
        @SerializedName("CustomerName")
        @Expose
        private String CustomerName;
        @SerializedName("EmailId")
        @Expose
        private String EmailId;
        @SerializedName("Mobile")
        @Expose
        private String Mobile;
        @SerializedName("OrderDate")
        @Expose
        private String OrderDate;
        @SerializedName("ExpectedTime")
        @Expose
        private String ExpectedTime;
        @SerializedName("OrderStatus")
        @Expose
        private String OrderStatus;
        /**
         * This key starts with a lowercase c while its neighbours are capitalised; Gson matches
         * keys case-sensitively, so "CancelReason" in the JSON would leave this null.
         */
        @SerializedName("cancelReason")
        @Expose
        private String cancelReason;
        /**
         * SubTotal, DiscountAmount and DeliveryCharges are ints: 45 parses, but 45.5 makes Gson
         * fail the whole response with a parse error instead of rounding.
         */
        @SerializedName("SubTotal")
        @Expose
        private int SubTotal;
        @SerializedName("DiscountAmount")
        @Expose
        private int DiscountAmount;
        @SerializedName("DeliveryCharges")
        @Expose
        private int DeliveryCharges;
        /**
         * VAT amount and percentage are doubles, so fractional values such as 15.0 or 6.75 are
         * stored as parsed; nothing here recomputes one from the other.
         */
        @SerializedName("VatCharges")
        @Expose
        private double VatCharges;
        @SerializedName("VatPercentage")
        @Expose
        private double VatPercentage;
        /**
         * TotalPrice is a double even though the subtotal, discount and delivery fields are ints,
         * so nothing guarantees it equals their combination; it is stored as sent.
         */
        @SerializedName("TotalPrice")
        @Expose
        private double TotalPrice;
        @SerializedName("OrderMode_En")
        @Expose
        private String OrderMode_En;
        @SerializedName("PaymentMode_En")
        @Expose
        private String PaymentMode_En;
        @SerializedName("UserAddress")
        @Expose
        private String UserAddress;
        /**
         * A second coordinate pair, distinct from StoreLatitude and StoreLongitude; like them it
         * defaults to 0.0 when the keys are absent.
         */
        @SerializedName("Latitude")
        @Expose
        private double Latitude;
        @SerializedName("Longitude")
        @Expose
        private double Longitude;
        /**
         * Order-level Quantity is separate from each item's ItemQuantity; nothing here checks that
         * it matches their sum.
         */
        @SerializedName("Quantity")
        @Expose
        private int Quantity;
        /**
         * TotalDeliveryCost is an int while the two shares below are doubles, so for example a
         * cost of 10 may come with shares of 6.5 and 3.5; nothing here checks that the shares add
         * up to the cost.
         */
        @SerializedName("TotalDeliveryCost")
        @Expose
        private int TotalDeliveryCost;
        @SerializedName("DriverDeliveryShare")
        @Expose
        private double DriverDeliveryShare;
        @SerializedName("ChefDeliveryShare")
        @Expose
        private double ChefDeliveryShare;
        /**
         * Each order nests its own item list; null when the key is absent.
         */
        @SerializedName("OrderItems")
        @Expose
        private ArrayList<MyOrderItems.OrderItems> OrderItems;

        /**
         * Returns the stored list itself, not a copy, so a caller that adds or removes items
         * changes this order's data.
         */
        public ArrayList<MyOrderItems.OrderItems> getOrderItems() {
            return OrderItems;
        }

        public void setOrderItems(ArrayList<MyOrderItems.OrderItems> orderItems) {
            OrderItems = orderItems;
        }

        public double getChefDeliveryShare() {
            return ChefDeliveryShare;
        }

        public void setChefDeliveryShare(double chefDeliveryShare) {
            ChefDeliveryShare = chefDeliveryShare;
        }

        public double getDriverDeliveryShare() {
            return DriverDeliveryShare;
        }

        public void setDriverDeliveryShare(double driverDeliveryShare) {
            DriverDeliveryShare = driverDeliveryShare;
        }

        public int getTotalDeliveryCost() {
            return TotalDeliveryCost;
        }

        public void setTotalDeliveryCost(int totalDeliveryCost) {
            TotalDeliveryCost = totalDeliveryCost;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double longitude) {
            this.Longitude = longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double latitude) {
            this.Latitude = latitude;
        }

        public String getUserAddress() {
            return UserAddress;
        }

        public void setUserAddress(String UserAddress) {
            this.UserAddress = UserAddress;
        }

        public String getPaymentMode_En() {
            return PaymentMode_En;
        }

        public void setPaymentMode_En(String PaymentMode_En) {
            this.PaymentMode_En = PaymentMode_En;
        }

        public String getOrderMode_En() {
            return OrderMode_En;
        }

        public void setOrderMode_En(String OrderMode_En) {
            this.OrderMode_En = OrderMode_En;
        }

        public double getTotalPrice() {
            return TotalPrice;
        }

        public void setTotalPrice(double TotalPrice) {
            this.TotalPrice = TotalPrice;
        }

        public double getVatPercentage() {
            return VatPercentage;
        }

        public void setVatPercentage(double VatPercentage) {
            this.VatPercentage = VatPercentage;
        }

        public double getVatCharges() {
            return VatCharges;
        }

        public void setVatCharges(double VatCharges) {
            this.VatCharges = VatCharges;
        }

        public int getDeliveryCharges() {
            return DeliveryCharges;
        }

        public void setDeliveryCharges(int DeliveryCharges) {
            this.DeliveryCharges = DeliveryCharges;
        }

        public int getDiscountAmount() {
            return DiscountAmount;
        }

        public void setDiscountAmount(int DiscountAmount) {
            this.DiscountAmount = DiscountAmount;
        }

        public int getSubTotal() {
            return SubTotal;
        }

        public void setSubTotal(int SubTotal) {
            this.SubTotal = SubTotal;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public void setCancelReason(String cancelReason) {
            this.cancelReason = cancelReason;
        }

        public String getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(String OrderStatus) {
            this.OrderStatus = OrderStatus;
        }

        public String getExpectedTime() {
            return ExpectedTime;
        }

        public void setExpectedTime(String ExpectedTime) {
            this.ExpectedTime = ExpectedTime;
        }

        public String getOrderDate() {
            return OrderDate;
        }

        public void setOrderDate(String OrderDate) {
            this.OrderDate = OrderDate;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getEmailId() {
            return EmailId;
        }

        public void setEmailId(String EmailId) {
            this.EmailId = EmailId;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public void setCustomerName(String CustomerName) {
            this.CustomerName = CustomerName;
        }

        public String getInvoiceNo() {
            return InvoiceNo;
        }

        public void setInvoiceNo(String InvoiceNo) {
            this.InvoiceNo = InvoiceNo;
        }

        public String getStoreAddress() {
            return StoreAddress;
        }

        public void setStoreAddress(String StoreAddress) {
            this.StoreAddress = StoreAddress;
        }

        public String getStoreMobile() {
            return StoreMobile;
        }

        public void setStoreMobile(String StoreMobile) {
            this.StoreMobile = StoreMobile;
        }

        public double getStoreLongitude() {
            return StoreLongitude;
        }

        public void setStoreLongitude(double StoreLongitude) {
            this.StoreLongitude = StoreLongitude;
        }

        public double getStoreLatitude() {
            return StoreLatitude;
        }

        public void setStoreLatitude(double StoreLatitude) {
            this.StoreLatitude = StoreLatitude;
        }

        public String getBranchName() {
            return BranchName;
        }

        public void setBranchName(String BranchName) {
            this.BranchName = BranchName;
        }

        public int getBranchId() {
            return BranchId;
        }

        public void setBranchId(int BranchId) {
            this.BranchId = BranchId;
        }

        public String getBranchCode() {
            return BranchCode;
        }

        public void setBranchCode(String BranchCode) {
            this.BranchCode = BranchCode;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }
    }
    /**
     * One line item of an order, nested inside History and holding its own AdditionalItems list.
     */
    public static class OrderItems {

        /**
         * Third level of nesting; null when the key is missing and empty for an empty JSON array,
         * so both need handling before iteration.
         */
        @SerializedName("AdditionalItems")
        @Expose
        private ArrayList<MyOrderItems.Additionalitems> AdditionalItems;
        /**
         * The key is all lowercase "itemprice", unlike the capitalised keys around it, and the
         * JSON must match that spelling exactly; stored as an int, so a fractional price fails
         * parsing.
         */
        @SerializedName("itemprice")
        @Expose
        private int itemprice;
        @SerializedName("ItemComment")
        @Expose
        private String ItemComment;
        /**
         * ItemQuantity defaults to 0 when absent; nothing here multiplies it by itemprice.
         */
        @SerializedName("ItemQuantity")
        @Expose
        private int ItemQuantity;
        @SerializedName("ItemImage")
        @Expose
        private String ItemImage;
        /**
         * Two name strings for the same item, read from separate keys; either may be null
         * independently.
         */
        @SerializedName("NameAr")
        @Expose
        private String NameAr;
        @SerializedName("NameEn")
        @Expose
        private String NameEn;
        /**
         * Carries the order id again at item level; nothing checks that it equals the enclosing
         * History's OrderId.
         */
        @SerializedName("OrderId")
        @Expose
        private int OrderId;
        @SerializedName("ItemId")
        @Expose
        private int ItemId;

        public ArrayList<MyOrderItems.Additionalitems> getAdditionalItems() {
            return AdditionalItems;
        }

        public void setAdditionalItems(ArrayList<MyOrderItems.Additionalitems> additionalItems) {
            this.AdditionalItems = additionalItems;
        }

        public int getItemprice() {
            return itemprice;
        }

        public void setItemprice(int itemprice) {
            this.itemprice = itemprice;
        }

        public String getItemComment() {
            return ItemComment;
        }

        public void setItemComment(String ItemComment) {
            this.ItemComment = ItemComment;
        }

        public int getItemQuantity() {
            return ItemQuantity;
        }

        public void setItemQuantity(int ItemQuantity) {
            this.ItemQuantity = ItemQuantity;
        }

        public String getItemImage() {
            return ItemImage;
        }

        public void setItemImage(String ItemImage) {
            this.ItemImage = ItemImage;
        }

        public String getNameAr() {
            return NameAr;
        }

        public void setNameAr(String NameAr) {
            this.NameAr = NameAr;
        }

        public String getNameEn() {
            return NameEn;
        }

        public void setNameEn(String NameEn) {
            this.NameEn = NameEn;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public int getItemId() {
            return ItemId;
        }

        public void setItemId(int ItemId) {
            this.ItemId = ItemId;
        }
    }

    /**
     * Innermost level: one extra entry attached to an OrderItems entry. The class name has a
     * lowercase i, so code must refer to Additionalitems, while the JSON key that holds the list
     * is "AdditionalItems".
     */
    public static class Additionalitems {

        @SerializedName("AddQuantity")
        @Expose
        private int AddQuantity;
        /**
         * AddItemPrice is a double whereas OrderItems.itemprice is an int, so a price of 2.5
         * parses here but the same value would fail on the item.
         */
        @SerializedName("AddItemPrice")
        @Expose
        private double AddItemPrice;
        /**
         * AddItem_Ar and AddItem_En come from separate keys; their setters take camel-case
         * parameters but write these underscore fields.
         */
        @SerializedName("AddItem_Ar")
        @Expose
        private String AddItem_Ar;
        @SerializedName("AddItem_En")
        @Expose
        private String AddItem_En;
        @SerializedName("AddItemId")
        @Expose
        private int AddItemId;

        /**
         * AddQuantity defaults to 0 when the key is absent.
         */
        public int getAddQuantity() {
            return AddQuantity;
        }

        public void setAddQuantity(int addQuantity) {
            this.AddQuantity = addQuantity;
        }

        public double getAddItemPrice() {
            return AddItemPrice;
        }

        public void setAddItemPrice(double addItemPrice) {
            this.AddItemPrice = addItemPrice;
        }

        public String getAddItem_Ar() {
            return AddItem_Ar;
        }

        public void setAddItem_Ar(String addItemAr) {
            this.AddItem_Ar = addItemAr;
        }

        public String getAddItem_En() {
            return AddItem_En;
        }

        public void setAddItem_En(String addItemEn) {
            this.AddItem_En = addItemEn;
        }

        public int getAddItemId() {
            return AddItemId;
        }

        public void setAddItemId(int addItemId) {
            this.AddItemId = addItemId;
        }
    }
}
