/*
 * Sends a password change for the given account to the server and reports the outcome to the view.
 * The old, new and confirmation passwords are posted as given, as pwd, new_pwd and confirm_pwd.
 * This presenter does not itself compare the new value with the confirmation.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PasswordContract;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseData;

import java.util.HashMap;

public class ChangePasswordPresenterImpl implements PasswordContract.ChangePasswordPresenter {
    private Activity activity;
    private PasswordContract.PasswordView view;

    public ChangePasswordPresenterImpl(Activity activity, PasswordContract.PasswordView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void changePassword(String account, String oldPassword, String newPassword, String confirmPassword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", account);
        params.put("pwd", oldPassword);
        params.put("new_pwd", newPassword);
        params.put("confirm_pwd", confirmPassword);

        // The "lang" field is added only when the SDK language is non-null and non-empty.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }

        ApiClient.getInstance().postRequest(ApiUrl.API_CHANGE_USER_PWD, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                // A transport failure passes the Throwable's toString, so the class name is
                // included with the message.
                view.onPasswordFailure(e.toString());
            }

            @Override
            public void onSuccess(int code, ResponseData responseData) {
                // Only a ret of 1 counts as a completed change; any other ret sends the server's
                // msg to onPasswordFailure.
                if (responseData.getRet() == 1) {
                    view.onPasswordChanged();
                } else {
                    view.onPasswordFailure(responseData.getMsg());
                }
            }
        });
    }
}
