/*
 * Profile-update contract: the presenter takes a map of request fields, and the view hears success
 * or a failure message.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

import java.util.HashMap;

public interface UserInfoContract {
    interface UpdateUserInfoView {
        void onUpdateSuccess();
        void onUpdateFailure(String error);
    }

    interface UpdateUserInfoPresenter {
        void updateUserInfo(HashMap<String, String> params);
    }
}
