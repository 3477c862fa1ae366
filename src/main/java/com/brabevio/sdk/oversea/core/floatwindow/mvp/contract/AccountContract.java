/*
 * Pairs a view that hears bind-email success or failure with a presenter taking an account and an
 * email.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

public interface AccountContract {
    interface BindEmailView {
        void onBindSuccess();
        void onBindFailure(String error);
    }

    interface BindEmailPresenter {
        void bindEmail(String account, String email);
    }
}
