/*
 * Drives OneStore login through a singleton: loginWithHelper stores the helper, activity and
 * callback, registers a result hook for the login request code and launches the helper's login
 * flow. Results come back through that hook to the helper, which reports to loginListener, and the
 * listener turns them into success or failure results on the stored callback.
 */
package com.brabevio.sdk.oversea.onestore.login;

import android.app.Activity;
import android.content.Intent;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManagerImpl;
import com.brabevio.sdk.oversea.core.login.TLSdkAbsLogin;
import com.brabevio.sdk.oversea.onestore.util.OneStoreHelper;

public class OneStoreLoginImpl extends TLSdkAbsLogin{

	private static OneStoreLoginImpl instance = null;
	private OneStoreHelper helper;
	private Activity activity;
	private TSdkCallback callback;
	private static final int loginRequestCode = TLCallbackManagerImpl.RequestCodeOffset.OneStoreLogin.toRequestCode();

	private OneStoreLoginImpl() {
	}

	/**
	 * Created lazily under the class lock; since the fields are overwritten on each call, only the
	 * most recent caller's callback receives results.
	 */
	public static OneStoreLoginImpl getInstance() {
		synchronized (OneStoreLoginImpl.class) {
			if (instance == null) {
				instance = new OneStoreLoginImpl();
			}
		}
		return instance;
	}

	public void loginWithHelper(Activity activity, final OneStoreHelper helper, TSdkCallback callback){
		this.helper = helper;
		this.activity = activity;
		this.callback = callback;
		// Registered before launching so that the activity result for loginRequestCode reaches
		// handleLoginResult.
		TLCallbackManager.getInstance().registerCallbackImpl(loginRequestCode, new TLCallbackManagerImpl.Callback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				helper.handleLoginResult(resultCode,data);
				return true;
			}
		});

		this.helper.launchLogin(this.activity, loginRequestCode, loginListener);
	}

	@Override
	public void login(Activity activity, TSdkCallback callback){
		// Only re-registers the hook, routing results to handleActivityResult on the helper kept
		// by loginWithHelper; it starts no login flow.
		TLCallbackManager.getInstance().registerCallbackImpl(loginRequestCode, new TLCallbackManagerImpl.Callback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				helper.handleActivityResult(resultCode,data);
				return true;
			}
		});
	}

	OneStoreHelper.LoginListener loginListener = new OneStoreHelper.LoginListener() {
		@Override
		public void onSuccess() {
			callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_ONE_STORE_SUCCESS, null, "OneStore Login success"));
		}

		@Override
		public void onError(int errorCode, String errorDescription) {
			callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_ONE_STORE_FAIL, null, errorDescription));
		}
	};
}
