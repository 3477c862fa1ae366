/*
 * Passes an email-binding request from its view to AccountBinder and turns the binder's callback
 * into the view's success or failure call. The message given on success is not forwarded; on
 * failure the binder's message goes to the view as it is.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.AccountContract;
import com.brabevio.sdk.oversea.core.manager.AccountBinder;

public class BindEmailPresenterImpl implements AccountContract.BindEmailPresenter {
    private Activity activity;
    private AccountContract.BindEmailView view;

    public BindEmailPresenterImpl(Activity activity, AccountContract.BindEmailView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void bindEmail(String account, String email) {
        AccountBinder.getInstance().bindEmail(account, email, new AccountBinder.BindCallback() {
            @Override
            public void onSuccess(String msg) {
               view.onBindSuccess();
            }

            @Override
            public void onError(String msg) {
                view.onBindFailure(msg);
            }
        });
    }
}
