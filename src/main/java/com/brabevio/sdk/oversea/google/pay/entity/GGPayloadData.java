/*
 * Holds the order fields for a Google purchase in a mutable bean. toString serializes them with
 * Gson, which by default leaves out null fields, so pid 1 and goodsId "g" with the rest unset give
 * {"pid":1,"goodsId":"g"}.
 */
package com.brabevio.sdk.oversea.google.pay.entity;

import com.google.gson.Gson;

/**
 * Google 支付的 developer payload：订单信息，以 JSON 写入，发货时再读回
 */
public class GGPayloadData {

    /**
     * An int, so an unset pid still appears in the JSON as 0.
     */
    private int pid;
    private String goodsId;
    private String orderId;
    private String cost;
    private String currency;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * The payload as JSON, the form GooglePay reads back with Gson.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
