/*
 * Parses Play's purchase JSON once in the constructor and keeps the raw string and the signature
 * beside the fields read from it; invalid JSON throws JSONException before any field is set.
 */
package com.brabevio.sdk.oversea.google.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔 Google 购买：Play 签名的购买数据与签名，以及下单时带上的 developer payload（订单 JSON）
 */
public class Purchase {

    private final String signatureData;
    private final String signature;
    private final String sku;
    private final String orderId;
    private final String token;
    private final String developerPayload;

    public Purchase(String signatureData, String signature) throws JSONException {
        JSONObject json = new JSONObject(signatureData);
        this.signatureData = signatureData;
        this.signature = signature;
        // optString gives an empty string for a missing key, so sku, orderId, token and payload
        // are never null; consumeAsync refuses an empty token.
        this.sku = json.optString("productId");
        this.orderId = json.optString("orderId");
        this.token = json.optString("purchaseToken");
        this.developerPayload = json.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    String getToken() {
        return token;
    }

    /**
     * The order JSON this purchase was started with (its developer payload).
     */
    public String getOriginalJson() {
        // Returns the developerPayload field; the signed purchase string comes from
        // getSignatureData.
        return developerPayload;
    }

    /**
     * The purchase data as Play signed it.
     */
    public String getSignatureData() {
        return signatureData;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + ", orderId=" + orderId + "}";
    }
}
