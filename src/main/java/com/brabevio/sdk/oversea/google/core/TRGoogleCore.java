/*
 * Connects the SDK core to Google Play. It reports whether Google Play services can be used, and
 * it ties the core's init and dispose to the Google payment layer.
 */
package com.brabevio.sdk.oversea.google.core;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.core.SdkAbsCore;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.google.pay.TLGooglePay;

/**
 * google平台相关设置，如google play service等设置.
 */

public class TRGoogleCore extends SdkAbsCore {


    @Override
    public boolean isGooglePlayServiceAvailable(Context context) {
        // A null context returns false without querying Google Play services.
        return context != null &&
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }


    @Override
    public void init(Activity activity, int productId, String channel, TSdkCallback callback) {
        // productId and channel are not used here, and init only starts the payment layer.
        LogUtils.d("google 初始化");
        new TLGooglePay().initialize(activity, callback);
    }

    @Override
    public void dispose() {
        new TLGooglePay().dispose();
    }
}
