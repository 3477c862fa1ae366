/*
 * Adapts the TLSdkAbsLogin login and logout calls to the TRFacebookLoginImpl singleton, passing
 * the activity and callback through unchanged.
 */
package com.brabevio.sdk.oversea.facebook.login;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.login.TLSdkAbsLogin;

/**
 * Facebook登录
 */
public class TRFacebookLogin extends TLSdkAbsLogin{

    @Override
    public void login(Activity activity, TSdkCallback callback) {
        TRFacebookLoginImpl.getInstance().login(activity,callback);
    }

    /**
     * No SDKResult comes back from this call, because TRFacebookLoginImpl.logout never invokes the
     * callback.
     */
    @Override
    public void loginOut(TSdkCallback callback) {
        TRFacebookLoginImpl.getInstance().logout(callback);
    }
}
