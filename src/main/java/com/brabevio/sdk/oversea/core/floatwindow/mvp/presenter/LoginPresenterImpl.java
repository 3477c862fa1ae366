package com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.AccountContract;
import com.brabevio.sdk.oversea.core.manager.AccountBinder;

public class LoginPresenterImpl implements AccountContract.LoginPresenter {
    private Activity activity;
    private AccountContract.LoginView view;

    public LoginPresenterImpl(Activity activity, AccountContract.LoginView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void login(String account, String password) {
        AccountBinder.getInstance().bindEmail(account, password, new AccountBinder.BindCallback() {
            @Override
            public void onSuccess2(String msg) {
               view.onLoginSuccess();
            }

            @Override
            public void onError(String msg) {
                view.onLoginFailure(msg);
            }
        });
    }
}
