/*
 * Stand-in for the OneStore IAP client's purchase data (app store billing, not served here; the
 * one-letter names are the client library's own): the purchase JSON the store signed, and its
 * signature. b() order id, c() product id, d() developer payload, e() purchase id, f() signature,
 * g() signed data.
 */
package com.onestore.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class f {

    private final String signedData;
    private final String signature;
    private final JSONObject json;

    public f(String signedData, String signature) throws JSONException {
        this.signedData = signedData;
        this.signature = signature;
        this.json = new JSONObject(signedData);
    }

    public String b() {
        return json.optString("orderId");
    }

    public String c() {
        return json.optString("productId");
    }

    public String d() {
        return json.optString("developerPayload");
    }

    public String e() {
        return json.optString("purchaseId");
    }

    public String f() {
        return signature;
    }

    public String g() {
        return signedData;
    }

    @Override
    public String toString() {
        return signedData;
    }
}
