/*
 * Fetches the logged-in account's profile and email status from the server and hands the results
 * to the view. Both queries read the current LoginData from AccountStore, post its account as
 * "act" plus an optional "lang", and report through an anonymous ApiCallback. User info reaches
 * the view either as UserData parsed by AccountStore or as an error string. Email status always
 * arrives as a Bundle, and its keys tell success from failure.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.LoginData;
import com.brabevio.sdk.oversea.core.common.entity.UserData;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.AccountInfoContract;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseData;
import com.brabevio.sdk.oversea.core.manager.AccountStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoPresenterImpl implements AccountInfoContract.AccountInfoPresenter {
    private Activity activity;
    private AccountInfoContract.AccountInfoView view;

    public AccountInfoPresenterImpl(Activity activity, AccountInfoContract.AccountInfoView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void queryUserInfo() {
        LoginData loginData = AccountStore.getInstance().getLoginData();
        // With no stored login the method returns without sending a request and without any view
        // callback, so the view gets no answer at all.
        if (loginData == null) return;

        HashMap<String, String> signParams = new HashMap<>();
        signParams.put("act", loginData.getAccount());
        // The "lang" field is sent only when the SDK language is set; a null or empty value skips
        // it.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            signParams.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiClient.getInstance().postRequest(ApiUrl.API_QUERY_USER_INFO, signParams, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                // A transport failure shows the Throwable's toString, which holds its class name
                // as well as its message.
                view.showError(e.toString());
            }

            @Override
            public void onSuccess(int code, ResponseData responseData) {
                // A ret of 1 is the only value treated as success; any other ret shows the
                // server's msg.
                if (responseData.getRet() == 1) {
                    UserData userData = AccountStore.getInstance().parseUserData(responseData.getData());
                    view.showUserInfo(userData);
                } else {
                    view.showError(responseData.getMsg());
                }
            }
        });
    }

    @Override
    public void queryEmailStatus() {
        LoginData loginData = AccountStore.getInstance().getLoginData();
        if (loginData == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("act", loginData.getAccount());
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }

        ApiClient.getInstance().postRequest(ApiUrl.API_QUERY_EMAIL_STATUS, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                // Every outcome, failures included, goes through showEmailStatus. Errors carry
                // only a "msg" key, while successes carry "email" and "phone", so the view tells
                // them apart by which keys are present.
                Bundle bundle = new Bundle();
                bundle.putString("msg", e.getMessage());
                view.showEmailStatus(bundle);
            }

            @Override
            public void onSuccess(int code, ResponseData responseData) {
                if (responseData.getRet() == 1) {
                    try {
                        JSONObject obj = new JSONObject(responseData.getData());
                        // optString turns an absent field into an empty string rather than null,
                        // so both keys are always set on success.
                        String email = obj.optString("email");
                        String phone = obj.optString("phone");

                        Bundle bundle = new Bundle();
                        bundle.putString("email", email);
                        bundle.putString("phone", phone);
                        view.showEmailStatus(bundle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", e.getMessage());
                        view.showEmailStatus(bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", responseData.getMsg());
                    view.showEmailStatus(bundle);
                }
            }
        });
    }
}
