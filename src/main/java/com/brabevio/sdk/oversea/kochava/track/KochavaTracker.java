/*
 * Sends SDK tracking events to Kochava through a lazily created singleton. A fb_mobile_purchase
 * event with a map becomes a typed Kochava event. It carries revenue, currency and order id, plus
 * every map entry as a string payload. Any other event is sent by name, and a non-empty map is
 * flattened into one string. Each send is logged with the entries it carried.
 */
package com.brabevio.sdk.oversea.kochava.track;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.kochava.base.Tracker;
import com.brabevio.sdk.oversea.core.track.TRAbsTrack;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class KochavaTracker extends TRAbsTrack {
    private static KochavaTracker instance;

    private KochavaTracker() {
    }

    public static KochavaTracker getInstance() {
        synchronized (KochavaTracker.class) {
            if (instance == null) {
                instance = new KochavaTracker();
            }
            return instance;
        }
    }

    @Override
    public void eventTracking(String event, @Nullable Map<String, Object> map) {
        // A purchase needs its map. Without one nothing is sent and only a log line is written.
        if ("fb_mobile_purchase".equals(event)) {
            if (null != map) {
                Bundle bundle = new Bundle();
                Double price;
                String tranId;
                String currency;
                try {
                    // revenue is parsed from its string form, so a Number or a numeric String both
                    // work. A missing key gives "null", which throws NumberFormatException and
                    // reaches the catch, so nothing is sent. A missing currency or order_id
                    // becomes the text "null" without failing.
                    price = Double.valueOf(String.valueOf(map.get("revenue")));
                    LogUtils.d("Kochava 上报金额为 -->" + price.floatValue());
                    currency = String.valueOf(map.get("currency"));
                    tranId = String.valueOf(map.get("order_id"));
                    StringBuilder dataBuilder = new StringBuilder();
                    // Every entry is copied, so the payload also repeats revenue, currency and
                    // order_id as strings.
                    for (Map.Entry<String, Object> objectEntry : map.entrySet()) {
                        bundle.putString(objectEntry.getKey(), String.valueOf(objectEntry.getValue()));
                        dataBuilder.append("{ " + objectEntry.getKey() + " : " + objectEntry.getValue() + "}");
                    }
                    Tracker.sendEvent(new Tracker.Event(6)
                            .setPayload(bundle)
                            .setPrice(price)
                            .setCurrency(currency)
                            .setOrderId(tranId));
                    LogUtils.d("Kochava 上报事件为 -->" + event + ".Bundle数据-->" + dataBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            } else {
                LogUtils.d("支付参数为空");
            }
        } else {
            //事件
            if (null != map && !map.isEmpty()) {
                // Values are turned into strings first. The whole map is then sent as its toString
                // text, so level → 5 becomes "{level=5}".
                Map<String, Object> eventItems = new HashMap<>();
                StringBuilder dataBuilder = new StringBuilder();
                for (Map.Entry<String, Object> objectEntry : map.entrySet()) {
                    eventItems.put(objectEntry.getKey(), String.valueOf(objectEntry.getValue()));
                    dataBuilder.append("{ " + objectEntry.getKey() + " : " + objectEntry.getValue() + "}");
                }
                Tracker.sendEvent(event, String.valueOf(eventItems));
                LogUtils.d("Kochava 上报事件为 -->" + event + ".Bundle数据-->" + dataBuilder.toString());
            } else {
                // With a null or empty map, only the event name goes out.
                Tracker.sendEvent(new Tracker.Event(event));
                LogUtils.d("Kochava 上报事件为 -->" + event);
            }

        }
    }

}
