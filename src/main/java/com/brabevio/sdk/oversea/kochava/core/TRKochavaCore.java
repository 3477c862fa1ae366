/*
 * Plugs Kochava into the SDK core lifecycle. init hands every argument to the shared
 * KochavaInitializer, and dispose does nothing.
 */
package com.brabevio.sdk.oversea.kochava.core;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.core.SdkAbsCore;

public class TRKochavaCore extends SdkAbsCore {

    @Override
    public void init(Activity activity, int productId, String channel, TSdkCallback callback) {
        KochavaInitializer.getInstance().initialize(activity, productId, channel, callback);
    }

    @Override
    public void dispose() {

    }

}
