/*
 * Initializes the Facebook SDK with the activity when it is not already initialized, then
 * initializes the FacebookCoreManager singleton with the same activity.
 */
package com.brabevio.sdk.oversea.facebook.core;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.core.SdkAbsCore;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

public class TRFacebookCore extends SdkAbsCore {

    @Override
    public void init(Activity activity, int productId, String channel, TSdkCallback finalCallback) {
        LogUtils.d("facebook 初始化");
        // This check makes repeated init calls skip SDK re-initialization.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity);
        }
        FacebookCoreManager.getInstance().init(activity);
    }
}
