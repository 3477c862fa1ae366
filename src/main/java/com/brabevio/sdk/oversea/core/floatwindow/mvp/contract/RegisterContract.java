package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

public interface RegisterContract {
    interface RegisterView {
        void onRegisterSuccess(String account, String password);
        void onRegisterFailure(String msg);
        void onDetailsSaved();
        void onDetailsFailure(String msg);
        void onLoginSuccess();
        void onLoginFailure(String msg);
    }

    interface RegisterPresenter {
        void register(String account, String password);
        void registerWithDetails(String account, String password,
                                String name, String gender, String age);
        void login(String account, String password);
    }
}
