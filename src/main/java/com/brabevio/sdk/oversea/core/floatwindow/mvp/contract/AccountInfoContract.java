/*
 * Declares the account-info view, which shows user data, an email-status Bundle or an error
 * message, and the presenter whose two queries feed it.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

import android.os.Bundle;

import com.brabevio.sdk.oversea.core.common.entity.UserData;

public interface AccountInfoContract {
    interface AccountInfoView {
        void showUserInfo(UserData userData);
        void showEmailStatus(Bundle bundle);
        void showError(String message);
    }

    interface AccountInfoPresenter {
        void queryUserInfo();
        void queryEmailStatus();
    }
}
