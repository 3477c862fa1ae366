/*
 * Runs the three login paths through LoginManager and reports each result twice: first to the
 * view, then, if one is registered, to the SDK-wide callback held by TSdkCore. Each path passes a
 * fixed login type to onLoginSuccess: 1 for account and password, 2 for one-key, 3 for Facebook.
 * Success sends SDK_LOGIN_SUCCESS with LoginManager's message as its data. Failure sends
 * SDK_LOGIN_FAIL with no data and the message as its description.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.LoginFlowContract;
import com.brabevio.sdk.oversea.core.manager.LoginManager;

public class LoginFlowPresenterImpl implements LoginFlowContract.LoginFlowPresenter {
    private Activity activity;
    private LoginFlowContract.LoginFlowView view;
    private Gson gson = new Gson();

    public LoginFlowPresenterImpl(Activity activity, LoginFlowContract.LoginFlowView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void loginWithFacebook(Activity activity) {
        // Uses the Activity passed to this method, not the one given to the constructor.
        LoginManager.getInstance().loginWithFacebook(activity, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String msg) {
                // Passes 3 to the view to mark a Facebook login.
                view.onLoginSuccess(3);
                // The SDK-wide callback is optional, and the null check lets login finish when
                // none was registered.
                if (TSdkCore.getInstance().callback != null)
                    TSdkCore.getInstance().callback.onResult(
                            new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, msg, "login success"));
            }

            @Override
            public void onError(String msg) {
                view.onLoginFailure(msg);
                if (TSdkCore.getInstance().callback != null)
                    TSdkCore.getInstance().callback.onResult(
                            new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, msg));
            }
        });
    }

    @Override
    public void oneKeyLogin(Context context) {
        // Only the context is handed to LoginManager; no account data is supplied on this path.
        LoginManager.getInstance().oneKeyLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String msg) {
                // Passes 2 to the view to mark a one-key login.
                view.onLoginSuccess(2);
                if (TSdkCore.getInstance().callback != null)
                    TSdkCore.getInstance().callback.onResult(
                            new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, msg, "login success"));
            }

            @Override
            public void onError(String msg) {
                view.onLoginFailure(msg);
                if (TSdkCore.getInstance().callback != null)
                    TSdkCore.getInstance().callback.onResult(
                            new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, msg));
            }
        });
    }

    @Override
    public void loginWithAccount(String account, String password) {
        LoginManager.getInstance().login(account, password, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String msg) {
                // Passes 1 to the view to mark an account-and-password login.
                view.onLoginSuccess(1);
                if (TSdkCore.getInstance().callback != null)
                    TSdkCore.getInstance().callback.onResult(
                            new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, msg, "login success"));
            }

            @Override
            public void onError(String msg) {
                view.onLoginFailure(msg);
                if (TSdkCore.getInstance().callback != null)
                    TSdkCore.getInstance().callback.onResult(
                            new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, msg));
            }
        });
    }
}
