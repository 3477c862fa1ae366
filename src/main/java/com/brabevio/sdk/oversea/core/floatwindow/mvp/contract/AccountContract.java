package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

public interface AccountContract {
    interface LoginView {
        void onLoginSuccess();
        void onLoginFailure(String error);
    }

    interface LoginPresenter {
        void login(String account, String password);
    }
}
