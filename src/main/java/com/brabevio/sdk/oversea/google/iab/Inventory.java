/*
 * Keeps purchases keyed by sku in insertion order; addPurchase replaces any entry with the same
 * sku, and getAllPurchases returns a new list in that order.
 */
package com.brabevio.sdk.oversea.google.iab;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询到的已拥有（未消耗）商品，按商品ID
 */
public class Inventory {

    private final Map<String, Purchase> purchases = new LinkedHashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases.values());
    }
}
