/*
 * Stand-in for the Play Store's in-app billing service (billing, not served here). It answers
 * unpaid: billing is supported, nothing is owned, and the purchase screen (PurchaseActivity)
 * ends as cancelled by the user. Only test code may set {@link #paid}: the purchase screen then
 * completes each purchase, signed with this store's own RSA key (SHA1withRSA), and the item is
 * owned until it is consumed. Owned items live in memory; it logs under the tag "PlayBilling".
 */
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class InAppBillingService implements IInAppBillingService {

    /** Test switch: false (unpaid) unless a test sets it. */
    public static boolean paid = false;

    static final String TAG = "PlayBilling";
    static final InAppBillingService INSTANCE = new InAppBillingService();

    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_ALREADY_OWNED = 7;
    static final int ITEM_NOT_OWNED = 8;

    /** Owned items by sku: {purchase data, signature}. */
    private final Map<String, String[]> owned = new LinkedHashMap<>();
    private KeyPair keys;

    private InAppBillingService() {
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        Bundle answer = new Bundle();
        if (owned.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
            return answer;
        }
        Intent intent = new Intent().setClassName(packageName, PurchaseActivity.class.getName())
                .putExtra("packageName", packageName)
                .putExtra("sku", sku)
                .putExtra("developerPayload", developerPayload);
        answer.putInt("RESPONSE_CODE", OK);
        answer.putParcelable("BUY_INTENT", intent);
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Map.Entry<String, String[]> item : owned.entrySet()) {
            skus.add(item.getKey());
            data.add(item.getValue()[0]);
            signatures.add(item.getValue()[1]);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String[]> item : owned.entrySet()) {
            try {
                if (new JSONObject(item.getValue()[0]).optString("purchaseToken").equals(purchaseToken)) {
                    owned.remove(item.getKey());
                    Log.i(TAG, "consumed " + item.getKey());
                    return OK;
                }
            } catch (JSONException e) {
                Log.e(TAG, "stored purchase", e);
            }
        }
        return ITEM_NOT_OWNED;
    }

    /** The purchase screen's paid answer: the item becomes owned; returns the result extras. */
    synchronized Intent purchase(String packageName, String sku, String developerPayload)
            throws JSONException, GeneralSecurityException {
        long now = System.currentTimeMillis();
        String data = new JSONObject()
                .put("orderId", "GPA." + now)
                .put("packageName", packageName)
                .put("productId", sku)
                .put("purchaseTime", now)
                .put("purchaseState", 0)
                .put("developerPayload", developerPayload)
                .put("purchaseToken", UUID.randomUUID().toString())
                .toString();
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        owned.put(sku, new String[]{data, signature});
        Log.i(TAG, "purchased " + sku);
        return new Intent()
                .putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }
}
