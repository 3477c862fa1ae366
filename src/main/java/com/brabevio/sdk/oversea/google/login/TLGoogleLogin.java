/*
 * Adapts the SDK's abstract login to Google sign-in by passing each login request to the single
 * GoogleLoginManager instance.
 */
package com.brabevio.sdk.oversea.google.login;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.login.TLSdkAbsLogin;

public class TLGoogleLogin extends TLSdkAbsLogin {

    @Override
    public void loginOut(TSdkCallback callback) {
    }

    @Override
    public void login(Activity activity, TSdkCallback callback) {
        GoogleLoginManager.getInstance().login(activity, callback);
    }
}
