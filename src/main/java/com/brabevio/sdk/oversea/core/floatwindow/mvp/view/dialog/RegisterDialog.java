/*
 * One dialog serves two flows: creating a new account, or binding a typed account and password to
 * an existing account passed in through a Bundle. applyInitialState picks the flow by checking
 * whether args holds a non-empty account. That choice also decides whether the confirm-password
 * row is shown and which label the button gets. A tap on the button goes to the presenter, which
 * reports back through the RegisterView callbacks. A successful registration starts a presenter
 * login, and a successful login or bind notifies the Listener and closes the dialog, while a
 * failure only hides progress and shows a toast.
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

import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.RegisterContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.RegisterPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

public class RegisterDialog extends BaseDialog<RegisterDialog> implements RegisterContract.RegisterView {

    /**
     * Keys read from the constructor's Bundle. A non-empty value under the account key selects
     * bind mode.
     */
    public static String KEY_ACCOUNT = "account";
    public static String KEY_NAME    = "name";

    private LinearLayout repeatPasswordLayout;
    private ImageView backButton;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private ImageView passwordToggle;
    private Button registerButton;
    private ImageView agreeCheck;
    private TextView agreementText;
    private ProgressBar progressBar;
    private ImageView confirmToggle;

    /**
     * A local asset page, passed to WebDialog under the key url when the agreement text is tapped.
     */
    private String agreementUrl = "file:///android_asset/userAgree.html";

    private RegisterContract.RegisterPresenter presenter;

    /**
     * Each flag records whether its password field currently shows plain text, and each tap on its
     * eye toggle flips it.
     */
    private boolean passwordVisible;
    private boolean confirmVisible;

    /**
     * Must be true for a tap on the register button to reach the presenter.
     */
    private boolean agreed; // 是否同意用户协议

    public RegisterDialog(Context context) {
        super(context);
    }

    /**
     * Called after a login that follows registration, or after a bind, succeeds. It is called
     * without a null check, so setListener must run before those callbacks arrive.
     */
    public interface Listener {
        void onSuccess();
    }
    private Listener listener;
    /**
     * True means bind mode. In that mode, account and name hold the values from args and become
     * the first and last arguments of bindAccount.
     */
    private boolean hasAccount = false;
    private String account;
    private String name;

    private Bundle args;
    /**
     * Opens in bind mode when args holds a non-empty account, and in register mode otherwise. The
     * one-argument constructor leaves args null, which always gives register mode.
     */
    public RegisterDialog(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        // The presenter gets this dialog as its view, and reports back through the onRegister,
        // onLogin and onBind callbacks.
        setPresenter(new RegisterPresenterImpl(mActivity, this));
    }

    /**
     * Runs both when the view is built and before each show, so every opening starts with
     * passwords visible, the agreement accepted and the mode worked out again from args. For
     * example, args with account "abc" gives bind mode, a visible repeat row and the bind label,
     * while an empty or missing account gives register mode with the row hidden.
     */
    private void applyInitialState() {
        passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", mContext));
        passwordVisible = true;
        confirmVisible = true;
        agreed = true;
        if(args!=null){
            account = args.getString(KEY_ACCOUNT, "");
            name = args.getString(KEY_NAME, "");
            if (TextUtils.isEmpty(account)){
                this.hasAccount = false;
                repeatPasswordLayout.setVisibility(View.GONE);
            }else {
                this.hasAccount = true;
                repeatPasswordLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.hasAccount = false;
            repeatPasswordLayout.setVisibility(View.GONE);
        }
        if (hasAccount){
            registerButton.setText(ResourcesUtils.getString("turing_sdk_bind_now",mContext));
        } else {
            registerButton.setText(ResourcesUtils.getString("turing_sdk_register_now",mContext));
        }
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_register", mContext), null);
        //返回按钮
        backButton = view.findViewById(ResourcesUtils.getID("tr_fl_back_iv", mContext));
        accountInput = view.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        passwordInput = view.findViewById(ResourcesUtils.getID("tr_input_password_et", mContext));
        passwordToggle = view.findViewById(ResourcesUtils.getID("tr_password_display", mContext));
        registerButton = view.findViewById(ResourcesUtils.getID("tr_register_btn", mContext));
        agreeCheck = view.findViewById(ResourcesUtils.getID("tr_check_iv", mContext));
        agreementText = view.findViewById(ResourcesUtils.getID("tr_agreement_tv", mContext));
        repeatPasswordLayout = view.findViewById(ResourcesUtils.getID("tr_repeat_password_ll", mContext));
        confirmPasswordInput = view.findViewById(ResourcesUtils.getID("tr_confirm_password_et", mContext));
        confirmToggle = view.findViewById(ResourcesUtils.getID("tr_password_display2", mContext));

        passwordToggle.setOnClickListener(this);
        confirmToggle.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreeCheck.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        progressBar = view.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));
        // Every view above must be looked up first, because this call changes the toggle image,
        // the repeat row and the button label.
        applyInitialState();
        return view;
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Progress stays visible because the flow goes on into a login with the same credentials, and
     * the login callbacks hide it.
     */
    @Override
    public void onRegisterSuccess(String account, String password) {
        showShortToast(ResourcesUtils.getString("turing_sdk_text_register_success", mContext));
        presenter.login(account, password);
    }

    @Override
    public void onRegisterFailure(String message) {
        hideProgress();
        showShortToast(ResourcesUtils.getString("turing_sdk_text_register_fail", mContext) + message);
    }

    /**
     * Marks the SDK core as logged in before notifying the listener and closing the dialog.
     */
    @Override
    public void onLoginSuccess() {
        hideProgress();
        TSdkCore.getInstance().loginSucceeded = true;
        TSdkCore.getInstance().loggedIn = true;
        listener.onSuccess();
        dismiss();
    }

    @Override
    public void onLoginFailure(String message) {
        hideProgress();
        showShortToast(message);
        TSdkCore.getInstance().loggedIn = false;    // 这里设置登录失败
    }

    @Override
    public void onBindSuccess() {
        hideProgress();
        showShortToast(ResourcesUtils.getString("turing_sdk_test_bind_success",mContext));
        listener.onSuccess();
        dismiss();
    }

    @Override
    public void onBindFailure(String message) {
        hideProgress();
        showShortToast(ResourcesUtils.getString("turing_sdk_test_bind_fail", mContext) + message);
    }

    @Override
    public void setUiBeforeShow() {
        applyInitialState();
    }

    @Override
    public void show() {
        super.show();
        int ori = mActivity.getResources().getConfiguration().orientation; //获取屏幕方向
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Same sizing as the portrait rule: a 1080x2340 portrait screen gives 0.8*1080 = 864 px by
        // 0.5*2340 = 1170 px, and the (int) cast drops any fraction.
        if (Configuration.ORIENTATION_PORTRAIT == ori) {
            lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            lp.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
        } else {
            lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.7f);
            lp.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.8f);
        }
        getWindow().setAttributes(lp);
    }

    public void setPresenter(RegisterContract.RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // IDs are compared one branch at a time, and a view that matches none of them is ignored.
        if (v.getId() == registerButton.getId()) {
            // These locals hide the account field. The typed account is passed to register, or as
            // the second argument of bindAccount, while this.account from args is that call's
            // first argument.
            String account = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();
            // The confirm field is not checked here. In bind mode its value is passed to the
            // presenter exactly as typed.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                showShortToast(ResourcesUtils.getString("turing_sdk_input_error_tip", mContext));
            } else {
                // Progress shows only once both the input check and the agreement check pass, so a
                // rejected tap leaves the form unchanged.
                if (agreed) {
                    showProgress();
                    if (hasAccount){
                        presenter.bindAccount(this.account, account, password, confirmPassword, name);
                    } else {
                        presenter.register(account, password);
                    }

                } else {
                    showShortToast(ResourcesUtils.getString("turing_sdk_agree_the_agreement", mContext));
                }
            }

        } else if (v.getId() == passwordToggle.getId()) {
            // Hiding uses the password mask. Showing uses HideReturnsTransformationMethod, which
            // displays the characters as plain text.
            if (passwordVisible) {
                passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_close_eye", mContext));
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", mContext));
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            }
        } else if (v.getId() == this.confirmToggle.getId()) {
            if (confirmVisible) {
                confirmToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_close_eye", mContext));
                confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmVisible = false;
            } else {
                confirmToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", mContext));
                confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmVisible = true;
            }
        } else if (v.getId() == agreeCheck.getId()) {
            // Only the image and the flag change here; the register branch reads the flag.
            if (agreed) {
                agreeCheck.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_unchecked", mContext));
                agreed = false;
            } else {
                agreeCheck.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_checked", mContext));
                agreed = true;
            }
        } else if (v.getId() == agreementText.getId()) {
        // 点击用户协议
            Bundle bundle = new Bundle();
            bundle.putString("url", agreementUrl);
            // Opens the agreement in a separate dialog and leaves this one open beneath it.
            new WebDialog(mContext, bundle).show();
        }
        else if (v.getId() == backButton.getId()) {
            // The back button only closes the dialog and does not call the listener.
            dismiss();
        }
    }
}
