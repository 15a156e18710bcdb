/*
 * Holds the parsed JSON reply for a list of orders. The reply is an envelope with a success flag,
 * an English and an Arabic message, and a Data list of orders; each order nests its item lines,
 * and each line nests its add-ons. Gson fills the private fields through the @SerializedName keys,
 * so the JSON shape, not the getter names, decides which value lands in which field. The getters
 * return the same lists Gson built, so changing a returned list changes this object. Every class
 * in the graph implements Serializable, so the whole response, down to the add-ons, can be written
 * with Java serialization.
 */
package com.cs.chefdriver.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a field makes instances written before the change unreadable afterwards, and the
 * same holds for each nested class.
 */
public class OrderListResponse implements Serializable {

    /**
     * Stays null when the reply has no "Data" key or sends null, so callers must check it before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("Data")
    @Expose
    private ArrayList<Data> Data;
    /**
     * Key matching is case-sensitive, so the annotation strings must match the server's keys
     * exactly; the Java field names can be renamed freely.
     */
    @SerializedName("MessageAr")
    @Expose
    private String MessageAr;
    @SerializedName("Message")
    @Expose
    private String Message;
    /**
     * A primitive, so a missing or null "Status" leaves it false, the same value as an explicit
     * failure.
     */
    @SerializedName("Status")
    @Expose
    private boolean Status;

    /**
     * Returns the stored list itself, not a copy.
     */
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

    /**
     * One order as Gson maps it. The class is static, so an order can be created and held apart
     * from any OrderListResponse, and its implicit no-arg constructor leaves every unset field at
     * its Java default.
     */
    public static class Data implements Serializable {

        @SerializedName("PaymentMode_En")
        @Expose
        private String PaymentMode_En;
        @SerializedName("OrderMode_En")
        @Expose
        private String OrderMode_En;
        /**
         * TotalPrice, VatPercentage and VatCharges are doubles and keep fractional amounts such as
         * 12.75; no code here checks that they add up with the int amounts below.
         */
        @SerializedName("TotalPrice")
        @Expose
        private double TotalPrice;
        @SerializedName("VatPercentage")
        @Expose
        private double VatPercentage;
        @SerializedName("VatCharges")
        @Expose
        private double VatCharges;
        /**
         * DeliveryCharges, DiscountAmount and SubTotal are ints. Gson accepts 15 or 15.0 and
         * stores 15, but a value such as 15.5 throws JsonSyntaxException and fails the parse of
         * the whole response, not only this field.
         */
        @SerializedName("DeliveryCharges")
        @Expose
        private int DeliveryCharges;
        @SerializedName("DiscountAmount")
        @Expose
        private int DiscountAmount;
        @SerializedName("SubTotal")
        @Expose
        private int SubTotal;
        /**
         * The only key in this class spelled with a lower-case first letter; the annotation must
         * keep that spelling for the value to be read.
         */
        @SerializedName("cancelReason")
        @Expose
        private String cancelReason;
        @SerializedName("BranchCode")
        @Expose
        private String BranchCode;
        /**
         * A missing BranchId reads as 0, which cannot be told apart from a real id of 0.
         */
        @SerializedName("BranchId")
        @Expose
        private int BranchId;
        @SerializedName("BranchName")
        @Expose
        private String BranchName;
        @SerializedName("StoreAddress")
        @Expose
        private String StoreAddress;
        @SerializedName("StoreMobile")
        @Expose
        private String StoreMobile;
        /**
         * Store and customer coordinates are doubles that default to 0.0 when absent. Because 0.0
         * is a valid point on the map, the number itself does not signal that a value was missing.
         */
        @SerializedName("StoreLatitude")
        @Expose
        private double StoreLatitude;
        @SerializedName("StoreLongitude")
        @Expose
        private double StoreLongitude;
        @SerializedName("OrderStatus")
        @Expose
        private String OrderStatus;
        /**
         * ExpectedTime and OrderDate are kept as the raw text the server sends; nothing here
         * parses or checks their format.
         */
        @SerializedName("ExpectedTime")
        @Expose
        private String ExpectedTime;
        @SerializedName("OrderDate")
        @Expose
        private String OrderDate;
        @SerializedName("Mobile")
        @Expose
        private String Mobile;
        @SerializedName("EmailId")
        @Expose
        private String EmailId;
        @SerializedName("CustomerName")
        @Expose
        private String CustomerName;
        @SerializedName("InvoiceNo")
        @Expose
        private String InvoiceNo;
        /**
         * OrderId is an int, so a missing key gives 0.
         */
        @SerializedName("OrderId")
        @Expose
        private int OrderId;
        @SerializedName("Latitude")
        @Expose
        private double Latitude;
        @SerializedName("Longitude")
        @Expose
        private double Longitude;
        /**
         * Nested list of item lines, null when the key is missing; each element in turn may carry
         * its own AdditionalItems list.
         */
        @SerializedName("OrderItems")
        @Expose
        private ArrayList<OrderItems> OrderItems;
        @SerializedName("UserAddress")
        @Expose
        private String UserAddress;
        /**
         * Quantity is read from its own key, separate from the per-item ItemQuantity values;
         * nothing here sums the items into it.
         */
        @SerializedName("Quantity")
        @Expose
        private int Quantity;

        /**
         * The qualified type OrderListResponse.OrderItems names the nested item class, not this
         * field of the same name; the list returned is the stored one.
         */
        public ArrayList<OrderListResponse.OrderItems> getOrderItems() {
            return OrderItems;
        }

        public void setOrderItems(ArrayList<OrderListResponse.OrderItems> OrderItems) {
            this.OrderItems = OrderItems;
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

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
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
     * One line of an order; its fields mirror the keys inside each element of an order's
     * "OrderItems" array.
     */
    public static class OrderItems implements Serializable {

        @SerializedName("NameEn")
        @Expose
        private String NameEn;
        @SerializedName("NameAr")
        @Expose
        private String NameAr;
        @SerializedName("ItemImage")
        @Expose
        private String ItemImage;
        @SerializedName("ItemQuantity")
        @Expose
        private int ItemQuantity;
        @SerializedName("ItemComment")
        @Expose
        private String ItemComment;
        /**
         * The key "itemprice" is all lower case, as sent. The field is an int, so a fractional
         * price such as 9.5 fails the parse the same way as the int amounts in Data.
         */
        @SerializedName("itemprice")
        @Expose
        private int itemprice;
        /**
         * Each item carries its own OrderId, read from its own JSON element; no code here copies
         * it from or checks it against the enclosing order's OrderId.
         */
        @SerializedName("OrderId")
        @Expose
        private int OrderId;
        @SerializedName("ItemId")
        @Expose
        private int ItemId;
        /**
         * Null when an item has no "AdditionalItems" key; an empty array gives an empty list.
         */
        @SerializedName("AdditionalItems")
        @Expose
        private ArrayList<OrderListResponse.AdditionalItems> AdditionalItems;

        public ArrayList<OrderListResponse.AdditionalItems> getAdditionalItems() {
            return AdditionalItems;
        }

        public void setAdditionalItems(ArrayList<OrderListResponse.AdditionalItems> AdditionalItems) {
            this.AdditionalItems = AdditionalItems;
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
     * An add-on attached to one item line, reached as response, then Data element, then OrderItems
     * element, then AdditionalItems element.
     */
    public static class AdditionalItems implements Serializable {

        @SerializedName("AddItem_En")
        @Expose
        private String AddItem_En;
        @SerializedName("AddItem_Ar")
        @Expose
        private String AddItem_Ar;
        @SerializedName("AddItemId")
        @Expose
        private int AddItemId;
        /**
         * AddItemPrice and AddQuantity are ints that default to 0 when absent, and a fractional
         * AddItemPrice fails the parse; no code here multiplies them into a line total.
         */
        @SerializedName("AddItemPrice")
        @Expose
        private int AddItemPrice;
        @SerializedName("AddQuantity")
        @Expose
        private int AddQuantity;

        public int getAddQuantity() {
            return AddQuantity;
        }

        public void setAddQuantity(int AddQuantity) {
            this.AddQuantity = AddQuantity;
        }

        public int getAddItemPrice() {
            return AddItemPrice;
        }

        public void setAddItemPrice(int AddItemPrice) {
            this.AddItemPrice = AddItemPrice;
        }

        public String getAddItem_Ar() {
            return AddItem_Ar;
        }

        public void setAddItem_Ar(String AddItem_Ar) {
            this.AddItem_Ar = AddItem_Ar;
        }

        public String getAddItem_En() {
            return AddItem_En;
        }

        public void setAddItem_En(String AddItem_En) {
            this.AddItem_En = AddItem_En;
        }

        public int getAddItemId() {
            return AddItemId;
        }

        public void setAddItemId(int AddItemId) {
            this.AddItemId = AddItemId;
        }
    }
}
