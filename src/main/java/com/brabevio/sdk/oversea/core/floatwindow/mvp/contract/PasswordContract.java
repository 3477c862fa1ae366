/*
 * Change-password contract: the presenter sends account, old, new and confirmation passwords, and
 * the view hears success or a failure message.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

public interface PasswordContract {
    interface PasswordView {
        void onPasswordChanged();
        void onPasswordFailure(String error);
    }

    interface ChangePasswordPresenter {
        void changePassword(String account, String oldPassword,
                          String newPassword, String confirmPassword);
    }
}
