/*
 * Stand-in for the OneStore app's billing side (app store billing, not served here), which the
 * client (e) and the store screens (StoreActivity) reach. It answers unpaid: nothing is owned and
 * every purchase ends as cancelled by the user. Only test code may set {@link #paid}: purchases
 * then complete, signed with this store's own RSA key (SHA512withRSA; publicKey() gives the
 * base64 X.509 key the developer console would show), and the item is owned until consumed.
 * Owned items live in memory; it logs under the tag "OneStore".
 */
package com.onestore.a.a;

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
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {

    /** Test switch: false (unpaid) unless a test sets it. */
    public static boolean paid = false;

    static final String TAG = "OneStore";

    /** Owned purchases by purchase id. */
    private static final Map<String, f> OWNED = new LinkedHashMap<>();
    private static KeyPair keys;

    private Store() {
    }

    public static synchronized String publicKey() throws GeneralSecurityException {
        return Base64.encodeToString(keys().getPublic().getEncoded(), Base64.NO_WRAP);
    }

    static synchronized f purchase(String packageName, String productId, String developerPayload)
            throws JSONException, GeneralSecurityException {
        long now = System.currentTimeMillis();
        String data = new JSONObject()
                .put("orderId", "ONESTORE" + now)
                .put("packageName", packageName)
                .put("productId", productId)
                .put("purchaseTime", now)
                .put("purchaseId", UUID.randomUUID().toString())
                .put("purchaseState", 0)
                .put("developerPayload", developerPayload)
                .toString();
        Signature signer = Signature.getInstance("SHA512withRSA");
        signer.initSign(keys().getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        f purchase = new f(data, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
        OWNED.put(purchase.e(), purchase);
        Log.i(TAG, "purchased " + productId);
        return purchase;
    }

    static synchronized boolean isOwned(String productId) {
        for (f purchase : OWNED.values()) {
            if (purchase.c().equals(productId)) return true;
        }
        return false;
    }

    static synchronized List<f> owned() {
        return new ArrayList<>(OWNED.values());
    }

    static synchronized boolean consume(String purchaseId) {
        boolean consumed = OWNED.remove(purchaseId) != null;
        Log.i(TAG, "consume " + purchaseId + (consumed ? "" : ": not owned"));
        return consumed;
    }

    private static KeyPair keys() throws GeneralSecurityException {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        return keys;
    }
}
