/*
 * Declares the activity-result hook that the SDK's internal flows answer; the nested factory
 * builds a new TLCallbackManagerImpl on each call.
 */
package com.brabevio.sdk.oversea.core.callback;

import android.content.Intent;

public interface TLCallbackInterface {
    /**
     * sdk内部使用，登陆分享支付等sdk接口
     */
    boolean onAcyivityResult(int requestCode, int resultCode, Intent intent);

    class Factory {
        public static TLCallbackInterface create() {
            return new TLCallbackManagerImpl();
        }
    }
}
