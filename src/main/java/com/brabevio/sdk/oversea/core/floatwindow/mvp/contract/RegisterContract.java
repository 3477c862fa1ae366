/*
 * Register contract for three flows, each with its own success and failure view callbacks:
 * registering, binding an account to a new account name and password, and logging in. The register
 * success callback hands back the account and password that were used.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

public interface RegisterContract {
    interface RegisterView {
        void onRegisterSuccess(String account, String password);
        void onRegisterFailure(String msg);
        void onBindSuccess();
        void onBindFailure(String msg);
        void onLoginSuccess();
        void onLoginFailure(String msg);
    }

    interface RegisterPresenter {
        void register(String account, String password);
        void bindAccount(String account, String newAccount,
                         String password, String confirmPassword, String name);
        void login(String account, String password);
    }
}
