package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

import android.app.Activity;
import android.content.Context;

public interface LoginFlowContract {
    interface LoginFlowView {
        void onLoginFailure(String msg);
        void setLoginType(int loginType);
    }

    interface LoginFlowPresenter {
        void loginFromActivity(Activity activity);
        void loginFromContext(Context context);
        void loginWithAccount(String account, String password);
    }
}
