/*
 * Holds nine values for one order row as plain fields with getter and setter pairs; unlike the
 * other models it carries no Gson annotations, so any JSON mapping would use the snake_case field
 * names as keys. Nothing is computed: each setter overwrites its field and each getter returns it.
 */
package com.cs.chefdriver.Models;

public class OrderHistoryList {

    /**
     * Fields have no access modifier, so any class in this package can read or change them without
     * going through the accessors.
     */
    String branch_name;
    String invoice_no;
    String store_address;
    String customer_name;
    String user_address;
    /**
     * All money values are doubles here, including total_delivery_cost, which MyOrderItems.History
     * holds as an int; an int such as 10 passed to its setter widens exactly to 10.0.
     */
    double total_price;
    double total_delivery_cost;
    double driver_delivery_share;
    double chef_delivery_share;

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }
    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public double getTotal_delivery_cost() {
        return total_delivery_cost;
    }

    public void setTotal_delivery_cost(double total_delivery_cost) {
        this.total_delivery_cost = total_delivery_cost;
    }

    public double getDriver_delivery_share() {
        return driver_delivery_share;
    }

    public void setDriver_delivery_share(double driver_delivery_share) {
        this.driver_delivery_share = driver_delivery_share;
    }

    public double getChef_delivery_share() {
        return chef_delivery_share;
    }

    public void setChef_delivery_share(double chef_delivery_share) {
        this.chef_delivery_share = chef_delivery_share;
    }
}
