/*
 * Sends analytics events to the Facebook AppEventsLogger through one lazily created shared
 * instance. init must run first, because it creates the logger that eventTracking uses. Events
 * named fb_mobile_purchase go to logPurchase, with the amount and currency taken from the map.
 * Every other event goes to logEvent, and any map entries are copied in as string parameters.
 */
package com.brabevio.sdk.oversea.facebook.track;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.appevents.AppEventsLogger;
import com.brabevio.sdk.oversea.core.track.TRAbsTrack;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class FacebookEventTracker extends TRAbsTrack {
    
    private  static  FacebookEventTracker instance = null;
    /**
     * Assigned only in init, so it stays null until init has run.
     */
    private AppEventsLogger logger;
    private FacebookEventTracker(){};
    
    /**
     * The null check and the creation both run under the class lock, so concurrent first calls all
     * get the same instance.
     */
    public static FacebookEventTracker getInstance(){
        synchronized (FacebookEventTracker.class){
            if(null == instance){
                instance = new FacebookEventTracker();
            }
            
            return instance;
        }
    }
    
    
    @Override
    public void eventTracking(String eventName, @Nullable Map<String, Object> event) {
        
        if("fb_mobile_purchase".equals(eventName)){  //特殊处理上报支付
            if(null !=event){
                Currency currency;
                try {
                    // Revenue is read through its string form, so both a Number and a numeric
                    // string work; for example, 9.99 becomes "9.99" and then BigDecimal 9.99. A
                    // missing key gives "null", which fails to parse, so the catch below skips the
                    // whole report.
                    BigDecimal bigDecimal = BigDecimal.valueOf(Double.valueOf(String.valueOf(event.get("revenue"))));
                    LogUtils.d("Facebook 上报金额为 -->" + bigDecimal.floatValue() );
                    // This needs a currency code such as "USD". An unknown or missing code throws,
                    // and the purchase is then not logged.
                    currency = Currency.getInstance(String.valueOf(event.get("currency")));
                    Bundle bundle = new Bundle();

                        StringBuilder bundleBuilder = new StringBuilder();
                        // Every entry is copied into the purchase parameters as a string,
                        // including revenue and currency.
                        for (Map.Entry<String, Object> entry : event.entrySet()) {
                            bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                            bundleBuilder.append("{ " + entry.getKey() + " : " + entry.getValue() + "}");

                        }
                        logger.logPurchase(
                                bigDecimal,
                                currency, bundle);
                        LogUtils.d("Facebook 上报事件为 -->" + eventName + ".Bundle数据-->" + bundleBuilder.toString());

                } catch (Exception e) {
                    // Any parse or lookup failure is only printed here; the purchase is not logged
                    // and the caller is not told.
                    e.printStackTrace();
                }

            }else {

                LogUtils.d("支付参数为空");
            }


        }else {


            // An empty map is treated the same as null, so the event is sent with no parameters.
            if(null == event||event.isEmpty()){
                logger.logEvent(eventName);
                LogUtils.d("Facebook 上报事件为 -->" + eventName);
            }else {

                Bundle bundle = new Bundle();
                StringBuilder bundleBuilder = new StringBuilder();
                for (Map.Entry<String, Object> entry : event.entrySet()) {
                    bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                    bundleBuilder.append("{ " + entry.getKey() + " : " + entry.getValue() + "}");
                }
                logger.logEvent(eventName, bundle);
                LogUtils.d("Facebook 上报事件为 -->" + eventName + ".Bundle数据-->" + bundleBuilder.toString());
            }


        }


    }

    @Override
    public void init(Activity context) {
        logger = AppEventsLogger.newLogger(context);
    }
}
