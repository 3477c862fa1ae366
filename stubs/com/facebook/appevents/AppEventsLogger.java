/*
 * Stand-in for the Facebook SDK's app events logger (an ad service, not served here): each event
 * and purchase is logged as one line under the tag "FacebookAppEvents", with its parameters.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

/**
 * Each call only writes one local log line, unlike the Facebook SDK, whose logger queues events
 * and sends them to Facebook's servers in batches.
 */
public class AppEventsLogger {

    public static final String TAG = "FacebookAppEvents";

    private final String packageName;

    private AppEventsLogger(String packageName) {
        this.packageName = packageName;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    public void logEvent(String eventName) {
        Log.i(TAG, packageName + " logEvent " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, packageName + " logEvent " + eventName + " " + describe(parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i(TAG, packageName + " logPurchase " + purchaseAmount.toPlainString() + " "
                + currency.getCurrencyCode() + " " + describe(parameters));
    }

    private static String describe(Bundle parameters) {
        StringBuilder text = new StringBuilder("{");
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                if (text.length() > 1) text.append(", ");
                text.append(key).append('=').append(parameters.get(key));
            }
        }
        return text.append('}').toString();
    }
}
