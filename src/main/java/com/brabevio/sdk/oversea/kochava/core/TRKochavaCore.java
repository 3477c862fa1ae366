package com.brabevio.sdk.oversea.kochava.core;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.core.SdkAbsCore;

public class TRKochavaCore extends SdkAbsCore {

    @Override
    public void init(Activity paramActivity, int paramInt, String paramString, TSdkCallback paramTSdkCallback) {
        KochavaInitializer.getInstance().initialize(paramActivity, paramInt, paramString, paramTSdkCallback);
    }

    @Override
    public void dispose() {

    }

}
