/*
 * Posts a caller-built map of profile fields to the user-info change endpoint and reports either
 * success or the server's message to the view.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.UserInfoContract;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseData;

import java.util.HashMap;

public class UpdateUserInfoPresenterImpl implements UserInfoContract.UpdateUserInfoPresenter {
    private Activity activity;
    private UserInfoContract.UpdateUserInfoView view;

    public UpdateUserInfoPresenterImpl(Activity activity, UserInfoContract.UpdateUserInfoView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void updateUserInfo(HashMap<String, String> params) {
        // "lang" is put into the caller's own map, so the caller sees it there afterwards. params
        // must be non-null whenever a language is set.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }

        ApiClient.getInstance().postRequest(ApiUrl.API_CHANGE_USER_INFO, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable e) {
                // A transport failure passes the Throwable's toString, which includes its class
                // name.
                view.onUpdateFailure(e.toString());
            }

            @Override
            public void onSuccess(int code, ResponseData responseData) {
                // Only a ret of 1 counts as success; any other ret passes the server's msg to
                // onUpdateFailure.
                if (responseData.getRet() == 1) {
                    view.onUpdateSuccess();
                } else {
                    view.onUpdateFailure(responseData.getMsg());
                }
            }
        });
    }
}
