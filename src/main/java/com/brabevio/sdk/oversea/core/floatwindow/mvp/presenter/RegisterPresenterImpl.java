/*
 * Handles registration by a direct API call, binding through AccountBinder and login through
 * LoginManager. Each result goes both to the view and, if one is set, to TSdkCore's SDK-wide
 * callback. A successful registration also sends a register tracking event carrying the account
 * before the view is told. Binding reports its outcome with the login status codes, not with
 * bind-specific ones.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.RegisterContract;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseData;
import com.brabevio.sdk.oversea.core.manager.AccountBinder;
import com.brabevio.sdk.oversea.core.manager.LoginManager;
import com.brabevio.sdk.oversea.core.manager.TrackManager;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenterImpl implements RegisterContract.RegisterPresenter {
    private Activity activity;
    private RegisterContract.RegisterView view;

    public RegisterPresenterImpl(Activity activity, RegisterContract.RegisterView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void register(String account, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", account);
        params.put("pwd", password);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }

        // Unlike the other requests in these presenters, this one passes its params through
        // addCommonParams and posts the map that call returns.
        HashMap<String, String> commonParams = ApiClient.getInstance().addCommonParams(params);
        ApiClient.getInstance().postRequest(ApiUrl.API_USER_REGISTER, commonParams, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                // On a transport failure the global callback hears first and the view second; when
                // the server answers, the view is told first.
                if (TSdkCore.getInstance().callback != null)
                    TSdkCore.getInstance().callback.onResult(
                            new SDKResult(SDKStatusCode.SDK_RESGISTER_FAIL, null, e.toString()));
                view.onRegisterFailure(e.toString());
            }

            @Override
            public void onSuccess(int code, ResponseData responseData) {
                LogUtils.d("api_response : ", "code -->" + code + ",date -->" + responseData.toString());
                // A ret of 1 is success. The account is tracked first, then the view receives the
                // account and password just sent, and then the callback is told.
                if (responseData.getRet() == 1) {
                    Map<String, Object> trackData = new HashMap<>();
                    trackData.put("account", account);
                    TrackManager.getInstance().trackRegisterEvent(trackData);
                    view.onRegisterSuccess(account, password);
                    if (TSdkCore.getInstance().callback != null)
                        TSdkCore.getInstance().callback.onResult(
                                new SDKResult(SDKStatusCode.SDK_RESGISTER_SUCCESS, null, responseData.getMsg()));
                } else {
                    // Any other ret sends the server's msg to both the view and the callback as
                    // SDK_RESGISTER_FAIL.
                    view.onRegisterFailure(responseData.getMsg());
                    if (TSdkCore.getInstance().callback != null)
                        TSdkCore.getInstance().callback.onResult(
                                new SDKResult(SDKStatusCode.SDK_RESGISTER_FAIL, null, responseData.getMsg()));
                }
            }
        });
    }

    @Override
    public void bindAccount(String account, String newAccount, String password,
                            String confirmPassword, String name) {
        // All five values go to AccountBinder.bindFacebook unchanged; the password and its
        // confirmation are not compared here.
        AccountBinder.getInstance().bindFacebook(account, newAccount, password, confirmPassword, name,
                new AccountBinder.BindCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        view.onBindSuccess();
                        // A successful bind is reported as SDK_LOGIN_SUCCESS, with the binder's
                        // message as its data.
                        if (TSdkCore.getInstance().callback != null)
                            TSdkCore.getInstance().callback.onResult(
                                    new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, msg, "login success"));
                    }

                    @Override
                    public void onError(String msg) {
                        view.onBindFailure(msg);
                        if (TSdkCore.getInstance().callback != null)
                            TSdkCore.getInstance().callback.onResult(
                                    new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, msg));
                    }
                });
    }

    @Override
    public void login(String account, String password) {
        // Follows the same steps as LoginFlowPresenterImpl's account login, except that the view
        // callback takes no login type.
        LoginManager.getInstance().login(account, password, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String msg) {
                view.onLoginSuccess();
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
