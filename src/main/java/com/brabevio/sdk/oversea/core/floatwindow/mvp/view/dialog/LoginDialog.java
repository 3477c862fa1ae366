/*
 * Shows the login dialog. It has account and password fields prefilled from the last used account,
 * a dropdown of saved accounts, a password visibility toggle, and entries for registration,
 * one-key login and Facebook login. Clicks go to a LoginFlowPresenterImpl created in onCreate,
 * which reports back through onLoginSuccess or onLoginFailure. Those handlers update TSdkCore's
 * login flags, hide the loading dialog and forward the outcome to the LoginCallback.
 * setUiBeforeShow wires listeners on the views found in onCreateView, so it must run after
 * onCreateView.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.config.SdkConfig;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.SmileDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.LoginFlowContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.LoginFlowPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.ComeBackFragment;
import com.brabevio.sdk.oversea.core.floatwindow.popup.AccountListPopup;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 登陆界面
 */
public class LoginDialog extends BaseDialog<LoginDialog> implements LoginFlowContract.LoginFlowView {

    /**
     * Receives the login outcome. onSuccess gets the reported type, which may be remapped, and the
     * resultArgs Bundle that carries the come-back mode.
     */
    public interface LoginCallback {
        /**
         * 登录成功
         *
         * @param loginType 登录类型
         */
        void onSuccess(int loginType, Bundle args);

        /**
         * 登录失败
         *
         * @param msg 描述
         */
        void onFailure(String msg);
    }


    private EditText accountInput;
    private EditText passwordInput;

    private Button registerButton;
    private Button loginButton;

    private TextView forgetPasswordView;

    private LinearLayout oneKeyLoginLayout;
    private LinearLayout facebookLoginLayout;

    private ImageView accountPullView;
    private ImageView passwordToggle;

    /**
     * Starts false, so the password is masked on the first show. Each tap on the eye icon flips
     * it.
     */
    private boolean passwordVisible;

    private ProgressBar progressBar;

    /**
     * Created in onCreateView. showLoading and hideLoading do nothing while it is null.
     */
    private SmileDialog loadingDialog;

    private LoginFlowContract.LoginFlowPresenter presenter;

    /**
     * Set through setCallback. Both result handlers call it directly, so it must be set before any
     * login result arrives.
     */
    private LoginCallback callback;

    /**
     * Kept for the life of the dialog. onLoginSuccess only writes TYPE_KEY for types 1 and 3, and
     * for type 2 when no password is stored. In other cases it keeps whatever an earlier success
     * put there.
     */
    private Bundle resultArgs = new Bundle();

    public LoginDialog(Context context) {
        super(context);
    }


    private void setupViews() {
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        oneKeyLoginLayout.setOnClickListener(this);
        facebookLoginLayout.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        accountPullView.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);

        // Applies the stored visibility state so the icon and the masking agree each time the UI
        // is set up before showing.
        if (passwordVisible) {
            passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", mContext));
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_close_eye", mContext));
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // The Facebook entry is shown only when the config flag is exactly 1.
        if (SdkConfig.facebookEnabled == 1) {
            facebookLoginLayout.setVisibility(View.VISIBLE);
        } else {
            facebookLoginLayout.setVisibility(View.GONE);
        }

        // lately account and password login
        {
            // Prefills the fields from the last account saved in shared prefs. Nothing happens if
            // that value is empty or if AccountStore no longer has the account.
            String latelyAccount = TSdkCore.getInstance().sharedPrefs.getString("late_account", "");
            if (!TextUtils.isEmpty(latelyAccount)) {
                User user = AccountStore.getInstance().findAccount(latelyAccount);
                if (user != null) {
                    accountInput.setText(user.getAccount());
                    passwordInput.setText(user.getPwd());
                }
            }
        }
    }

    /**
     * The popup matches the account field's measured width and has a height of 200. Picking an
     * entry fills both fields, then calls setupWindow on the popup.
     */
    private void showAccountList() {
        ArrayList<User> accountList = AccountStore.getInstance().getAccountList();
        LogUtils.d("getAccountList accountList -->" + accountList);
        AccountListPopup popup = new AccountListPopup(mContext,
                ResourcesUtils.getLayoutID("turing_sdk_pop_account_list", mContext),
                accountInput.getMeasuredWidth(), 200, accountList);
        popup.setListener(new AccountListPopup.OnAccountSelectedListener() {
            @Override
            public void onAccountSelected(String acc, String pwd) {
                accountInput.setText(acc);
                passwordInput.setText(pwd);
                popup.setupWindow();
            }
        });
        popup.showAsDropDown(accountInput);
    }


    /**
     * Shows the dialog and sets the message only when it is not already showing, so a second call
     * during loading keeps the first message.
     */
    private void showLoading(String msg) {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
                loadingDialog.setMessage(msg);
            }
        }
    }

    /**
     * Dismisses the loading dialog only if it is currently showing.
     */
    private void hideLoading(String msg) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public void setPresenter(LoginFlowContract.LoginFlowPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onLoginFailure(String msg) {
        // Clears loggedIn, hides the progress bar and the loading dialog, and shows a toast with
        // the reason. The reason is then forwarded to the callback.
        progressBar.setVisibility(View.GONE);
        TSdkCore.getInstance().loggedIn = false;
        hideLoading(msg);
        showShortToast("登录失败:" + msg);
        callback.onFailure(msg);
    }

    @Override
    public void onLoginSuccess(int type) {

        // The flags are set, and the raw type is saved as login_type, before the type can be
        // remapped to 4.
        TSdkCore.getInstance().loginSucceeded = true;
        TSdkCore.getInstance().loggedIn = true;
        TSdkCore.getInstance().loggedOut = false;
        LogUtils.d("jay TRLoginFragment loginSuccess type-->" + type);
        TSdkCore.getInstance().sharedPrefs.put("login_type", type);
        progressBar.setVisibility(View.GONE);
        // Type 1 chooses switch mode for the come-back view.
        if (type == 1) {
            hideLoading(ResourcesUtils.getString("turing_sdk_login_success", mContext));
            resultArgs.putInt(ComeBackFragment.TYPE_KEY, ComeBackFragment.TYPE_SWITCH);
        } else if (type == 2) {
            hideLoading(ResourcesUtils.getString("turing_sdk_login_success", mContext));
            // For type 2, an empty stored password chooses switch mode. A non-empty one changes
            // the reported type to 4 and sets no come-back mode.
            String pwd = AccountStore.getInstance().getLoginData().getPwd();
            if (TextUtils.isEmpty(pwd)) {
                resultArgs.putInt(ComeBackFragment.TYPE_KEY, ComeBackFragment.TYPE_SWITCH);
            } else {
                type = 4;
            }
        } else if (type == 3) {
            // Unlike types 1 and 2, type 3 does not hide the loading dialog here. It chooses bind
            // mode.
            resultArgs.putInt(ComeBackFragment.TYPE_KEY, ComeBackFragment.TYPE_BIND);
        }

        // The float widget is shown and this dialog closed before the callback runs.
        TSdkCore.getInstance().showFloatWidget();
        dismiss();

        callback.onSuccess(type, resultArgs);
    }


    @Override
    public void onClick(View v) {
        // Opens a RegisterDialog on top of this one. On success it closes this dialog and shows
        // the float widget without calling the login callback.
        if (v.getId() == registerButton.getId()) {
            RegisterDialog dialog = new RegisterDialog(mContext);
            dialog.setListener(new RegisterDialog.Listener() {
                @Override
                public void onSuccess() {
                    dismiss();
                    TSdkCore.getInstance().showFloatWidget();
                }
            });
            dialog.show();
        } else if (v.getId() == forgetPasswordView.getId()) {
            // forget password has no action
        } else if (v.getId() == loginButton.getId()) {
            // Both fields must be non-empty. Otherwise only an input error toast is shown and no
            // login request is made.
            if (!TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(passwordInput.getText())) {
                showLoading(ResourcesUtils.getString("turing_sdk_login_ing", mContext));
                String account = accountInput.getText().toString();
                String password = passwordInput.getText().toString();
                presenter.loginWithAccount(account, password);
            } else {
                showShortToast(ResourcesUtils.getString("turing_sdk_input_error_tip", mContext));
            }
        } else if (v.getId() == oneKeyLoginLayout.getId()) {
            showLoading(ResourcesUtils.getString("turing_sdk_login_ing", mContext));
            presenter.oneKeyLogin(mContext);
        } else if (v.getId() == facebookLoginLayout.getId()) {
            // Facebook login receives the activity rather than the context, and no loading dialog
            // is shown for it.
            presenter.loginWithFacebook(mActivity);
        } else if (v.getId() == passwordToggle.getId()) {
            // Flips the icon, the masking and the flag together, keeping them in the same state
            // that setupViews applies.
            if (passwordVisible) {
                passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_close_eye", mContext));
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", mContext));
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            }
        } else if (v.getId() == accountPullView.getId()) {
            showAccountList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be cancelled, and setUiBeforeShow also blocks outside touches. This
        // class dismisses it only after a login success or a registration success.
        setCancelable(false);
        setPresenter(new LoginFlowPresenterImpl(mActivity, this));
    }

    @Override
    public View onCreateView() {
        View root = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_login", mContext), null);

        accountInput = root.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        passwordInput = root.findViewById(ResourcesUtils.getID("tr_input_password_et", mContext));

        registerButton = root.findViewById(ResourcesUtils.getID("tr_register", mContext));
        loginButton = root.findViewById(ResourcesUtils.getID("tr_login", mContext));

        forgetPasswordView = root.findViewById(ResourcesUtils.getID("tr_forget_password", mContext));

        oneKeyLoginLayout = root.findViewById(ResourcesUtils.getID("tr_login_one_key_ll", mContext));
        facebookLoginLayout = root.findViewById(ResourcesUtils.getID("tr_login_facebook_ll", mContext));

        accountPullView = root.findViewById(ResourcesUtils.getID("tr_account_pull", mContext));
        passwordToggle = root.findViewById(ResourcesUtils.getID("tr_password_display", mContext));

        progressBar = root.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));

        // Built with its own theme here, so it exists as soon as the views exist.
        loadingDialog = new SmileDialog(mContext,
                ResourcesUtils.getStyleID("turing_sdk_loading_dialog_theme", mContext));

        return root;
    }

    @Override
    public void setUiBeforeShow() {

        // content view setup
        setupViews();

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Uses the same sizing as the other dialogs: 80% by 50% of the screen in portrait, 70% by
        // 80% in landscape.
        int ori = mActivity.getResources().getConfiguration().orientation; //获取屏幕方向
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == ori) {
            wl.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            wl.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
        } else {
            wl.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.7f);
            wl.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.8f);
        }
        getWindow().setAttributes(wl);
    }
}
