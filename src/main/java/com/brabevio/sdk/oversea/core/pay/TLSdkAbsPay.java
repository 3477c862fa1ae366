/*
 * Base type for a payment channel. Every method is an empty hook, and isBillingServiceAvailable
 * reports false until a subclass overrides it.
 */
package com.brabevio.sdk.oversea.core.pay;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;

public abstract class TLSdkAbsPay {

    public void pay(@NonNull Activity payActivity, @NonNull OrderData orderData, TSdkCallback callback) {
    }

    public void notifySupplementDelivery() {
    }

    public boolean isBillingServiceAvailable(Context context) {
        // Defaults to unavailable, so a channel that does not override this is treated as unable
        // to bill.
        return false;
    }

    public void dispose() {
    }

}
