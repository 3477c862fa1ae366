/*
 * Abstract login base whose login and loginOut do nothing unless a subclass overrides them.
 */
package com.brabevio.sdk.oversea.core.login;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;

public abstract class TLSdkAbsLogin {

    public void login(Activity activity, TSdkCallback callback) {

    }

    public void loginOut(TSdkCallback callback) {

    }
}
