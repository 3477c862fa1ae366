/*
 * Login contract: the presenter offers Facebook, one-key and account-password login, and the view
 * hears either a failure message or success with an int login type.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

import android.app.Activity;
import android.content.Context;

public interface LoginFlowContract {
    interface LoginFlowView {
        void onLoginFailure(String msg);
        void onLoginSuccess(int loginType);
    }

    interface LoginFlowPresenter {
        void loginWithFacebook(Activity activity);
        void oneKeyLogin(Context context);
        void loginWithAccount(String account, String password);
    }
}
