/*
 * Adapts the SDK's abstract payment interface to Google payments by forwarding each call to
 * GooglePay.getInstance(). The class has no fields, so a freshly created instance behaves like any
 * other.
 */
package com.brabevio.sdk.oversea.google.pay;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.pay.TLSdkAbsPay;

public class TLGooglePay extends TLSdkAbsPay {
    @Override
    public void notifySupplementDelivery() {
        GooglePay.getInstance().notifySupplementDelivery();
    }

    @Override
    public void pay(@NonNull Activity activity,
                    @NonNull OrderData orderData,
                    TSdkCallback callback) {
        GooglePay.getInstance().pay(activity, orderData, callback);
    }

    @Override
    public void dispose() {
        GooglePay.getInstance().dispose();
    }

    /**
     * This method is not an override, and TRGoogleCore.init calls it with the init callback.
     */
    public void initialize(Activity activity, TSdkCallback callback) {
        GooglePay.getInstance().initialize(activity, callback);
    }
}
