/*
 * Checks store purchase data against an RSA signature using the public key kept in KeyHolder, and
 * makes random payload strings for purchases. verifySignature turns any missing input or crypto
 * failure into a logged false, so a caller sees only pass or fail. generatePayload draws each of
 * its 20 characters from one shared SecureRandom.
 */
package com.brabevio.sdk.oversea.onestore.util;

import android.text.TextUtils;
import android.util.Base64;

import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.onestore.iab.KeyHolder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * OneStore 购买数据的签名校验与 developer payload 的生成
 */
public class Security {

    private static final String LOG_TAG = "OneStore Security :";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA512withRSA";
    private static final String PAYLOAD_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final int PAYLOAD_LENGTH = 20;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Checks the store's signature of the signed purchase data with the OneStore public key
     * that {@link KeyHolder} holds (base64, X.509).
     */
    public static boolean verifySignature(String signedData, String signature) {
        // The key is read on every call, so a key stored in KeyHolder later is picked up by the
        // next check.
        String key = KeyHolder.getKey();
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(key)) {
            LogUtils.e(LOG_TAG + "verifySignature: missing data, signature or key");
            return false;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed text, which is why that
            // exception is caught along with the crypto ones.
            PublicKey publicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(publicKey);
            // The bytes checked must be exactly those the store signed, taken here as the UTF-8
            // form of the string.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtils.e(LOG_TAG + "verifySignature: " + e);
            return false;
        }
    }

    /**
     * A new random developer payload for one purchase.
     */
    public static String generatePayload() {
        StringBuilder payload = new StringBuilder(PAYLOAD_LENGTH);
        for (int i = 0; i < PAYLOAD_LENGTH; i++) {
            // nextInt(62) gives an index from 0 to 61 (26 picks 'A'), so each character is one of
            // 62 and a payload has 62^20 possible values.
            payload.append(PAYLOAD_CHARS.charAt(RANDOM.nextInt(PAYLOAD_CHARS.length())));
        }
        return payload.toString();
    }
}
