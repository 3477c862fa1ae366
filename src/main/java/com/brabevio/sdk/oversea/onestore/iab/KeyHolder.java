/*
 * Holds one key string for the whole process; set and get synchronize on the class, and each
 * setKey replaces the previous value.
 */
package com.brabevio.sdk.oversea.onestore.iab;

/**
 * 保存 OneStore 的公钥（base64），供签名校验使用
 */
public class KeyHolder {

    private static String key;

    public static synchronized void setKey(String key) {
        KeyHolder.key = key;
    }

    public static synchronized String getKey() {
        return key;
    }
}
