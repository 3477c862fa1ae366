/*
 * Stand-in for the Kochava tracker (an ad attribution service, not served here): each configure
 * and each event is logged as one line under the tag "Kochava", with the app guid it was
 * configured with, the event and its data.
 */
package com.kochava.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class Tracker {

    public static final String TAG = "Kochava";

    private static String appGuid;

    private Tracker() {
    }

    public static synchronized void configure(Configuration configuration) {
        appGuid = configuration.appGuid;
        Log.i(TAG, "configure " + configuration.packageName + " appGuid=" + appGuid
                + " logLevel=" + configuration.logLevel);
    }

    public static synchronized void sendEvent(Event event) {
        Log.i(TAG, "[" + appGuid + "] sendEvent " + event);
    }

    public static synchronized void sendEvent(String eventName, String eventData) {
        Log.i(TAG, "[" + appGuid + "] sendEvent " + eventName + " " + eventData);
    }

    public static final class Configuration {
        private final String packageName;
        private String appGuid;
        private int logLevel;

        public Configuration(Context context) {
            packageName = context.getPackageName();
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static final class Event {
        private final String name;
        private Bundle payload;
        private double price;
        private String currency;
        private String orderId;

        public Event(int standardEventType) {
            name = "standard:" + standardEventType;
        }

        public Event(String eventName) {
            name = eventName;
        }

        public Event setPayload(Bundle payload) {
            this.payload = payload;
            return this;
        }

        public Event setPrice(double price) {
            this.price = price;
            return this;
        }

        public Event setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public Event setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(name);
            if (orderId != null) text.append(" orderId=").append(orderId);
            if (currency != null) text.append(" price=").append(price).append(' ').append(currency);
            if (payload != null) {
                text.append(" payload={");
                for (String key : new TreeSet<>(payload.keySet())) {
                    text.append(key).append('=').append(payload.get(key)).append(';');
                }
                text.append('}');
            }
            return text.toString();
        }
    }
}
