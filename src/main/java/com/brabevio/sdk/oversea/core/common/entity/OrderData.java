/*
 * Holds one payment order. The first seven fields have getters only, so this class offers no way
 * to change them once they are filled in. product_id, pid, sid, name and branch have setters and
 * are the values that can be completed afterwards.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * An order as the portal's addApiOrder answers it (type 2 Google, 4 OneStore, other web pay),
 * completed by PayManager with the product, game, server and role before it is paid.
 */
public class OrderData {
    /**
     * Stays 0 when never filled, which matches neither 2 nor 4.
     */
    private int type;
    private String order_id;
    /**
     * Kept as text exactly as received; nothing here converts it to a number.
     */
    private String amount;
    private String currency;
    private String product_name;
    private String url;
    private String uid;
    private String product_id;
    private int pid;
    private int sid;
    private String name;
    /**
     * False until setBranch is called.
     */
    private boolean branch;

    public int getType() {
        return type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getUrl() {
        return url;
    }

    public String getUid() {
        return uid;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBranch() {
        return branch;
    }

    public void setBranch(boolean branch) {
        this.branch = branch;
    }
}
