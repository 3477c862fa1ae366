/*
 * Entry point for OneStore login: the plain overload builds a OneStoreHelper with the SDK's
 * OneStore key, and both overloads hand the activity, helper and callback to the OneStoreLoginImpl
 * singleton.
 */
package com.brabevio.sdk.oversea.onestore.login;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.InternalAPI;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.login.TLSdkAbsLogin;
import com.brabevio.sdk.oversea.onestore.util.OneStoreHelper;

public class TROneStoreLogin extends TLSdkAbsLogin{

	@Override
	public void login(Activity activity, TSdkCallback callback) {
		login(activity, new OneStoreHelper(activity, InternalAPI.getOneStoreKey()), callback);
	}

	public void login(Activity activity, OneStoreHelper helper,TSdkCallback callback) {
		OneStoreLoginImpl.getInstance().loginWithHelper(activity,helper,callback);
	}
}
