/*
 * Serves as the registration screen and also as an account-binding screen. initView picks the mode
 * from the arguments: a non-empty KEY_ACCOUNT turns on bind mode, shows the confirm-password row
 * and relabels the button. onClick checks the input and calls presenter.bindAccount or
 * presenter.register. The presenter is created in onCreate with this fragment as its view and
 * reports back through the RegisterView callbacks. A successful registration finishes the activity
 * and logs in with the new credentials, and the login result sets the TSdkCore flags.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.RegisterContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.RegisterPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;

public class RegisterFragment extends BaseFragment implements RegisterContract.RegisterView {

    private EditText accountInput, passwordInput;
    private Button registerButton;
    private ImageView passwordToggle, agreeCheck, confirmPasswordToggle;
    private LinearLayout repeatPasswordLayout;
    private EditText confirmPasswordInput;
    private TextView agreementText;
    private RegisterContract.RegisterPresenter presenter;


    /**
     * A local asset page passed to WebAgreementFragment when the agreement text is tapped.
     */
    private String AGREEMENT_URL = "file:///android_asset/userAgree.html";

    /**
     * Chosen once in initView. It decides the button label and which presenter call onClick makes.
     */
    private boolean bindMode = false;


    /**
     * initView sets all three flags to true, so the agreement starts accepted. Only passwordToggle
     * gets the open-eye icon there; the other icon and the masking of both inputs stay as the
     * layout defines them until the first toggle.
     */
    private boolean passwordVisible;
    private boolean confirmVisible;
    private boolean agreed;

    /**
     * Filled only when arguments exist, and used only in bind mode as the first and last arguments
     * of bindAccount.
     */
    private String boundAccount;
    private String boundName;

    public static String KEY_ACCOUNT = "account";
    public static String KEY_NAME = "name";

    public static RegisterFragment newInstance(Bundle extras) {
        RegisterFragment fragment = new RegisterFragment();
        if (extras != null) {
            fragment.setArguments(extras);
        }

        return fragment;
    }

    private void initView() {

        logout();

        passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", getActivity()));
        passwordVisible = true;
        confirmVisible = true;
        agreed = true;
        Bundle extras = getArguments();
        if (extras != null) {
            // The empty default means a bundle without KEY_ACCOUNT is treated the same as no
            // bundle: register mode, with the confirm row hidden.
            boundAccount = extras.getString(KEY_ACCOUNT, "");
            boundName = extras.getString(KEY_NAME, "");
            if (TextUtils.isEmpty(boundAccount)) {
                bindMode = false;
                repeatPasswordLayout.setVisibility(View.GONE);
            } else {
                bindMode = true;
                repeatPasswordLayout.setVisibility(View.VISIBLE);
            }

        } else {
            bindMode = false;
            repeatPasswordLayout.setVisibility(View.GONE);
        }
        if(bindMode){
            registerButton.setText(ResourcesUtils.getString("turing_sdk_bind_now", getActivity()));
        }else{
            registerButton.setText(ResourcesUtils.getString("turing_sdk_register_now", getActivity()));
        }


    }

    @Override
    public void onBindSuccess() {
        // switchAccount is called first in all four register and bind callbacks.
        switchAccount();
        showToast(ResourcesUtils.getString("turing_sdk_test_bind_success", getActivity()));
        getActivity().finish();
    }

    public void setPresenter(RegisterContract.RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRegisterFailure(String msg) {
        switchAccount();
        showToast(ResourcesUtils.getString("turing_sdk_text_register_fail", getActivity()) + msg);
    }

    @Override
    public void onRegisterSuccess(String account, String password) {
        // The activity is finished before presenter.login is called. The login result can
        // therefore arrive after the fragment is detached, which is why onLoginSuccess checks
        // getActivity for null.
        switchAccount();
        showToast(ResourcesUtils.getString("turing_sdk_text_register_success", getActivity()));
        //register成功后
        getActivity().finish();
        //跳出当前界面
        //自动执行登录操作
        presenter.login(account, password);
    }

    @Override
    public void onBindFailure(String msg) {
        switchAccount();
        showToast(ResourcesUtils.getString("turing_sdk_test_bind_fail", getActivity()) + msg);
    }

    @Override
    public void onLoginSuccess() {
        //执行登录流程 那就是说跳过所有操作，直接进入游戏即可
        if (getActivity() != null) {
            getActivity().finish();
        }
        // Unlike the login screen, loggedOut is not changed here.
        TSdkCore.getInstance().loginSucceeded = true;
        TSdkCore.getInstance().loggedIn = true;
    }

    @Override
    public void onLoginFailure(String msg) {
        showToast(msg);
        // A login failure clears only loggedIn.
        TSdkCore.getInstance().loggedIn = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == registerButton.getId()) {
            // The confirm text is read in both modes. Only the account and password are checked
            // for emptiness, and the confirm value reaches the presenter only through bindAccount.
            String account = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                showToastRes(ResourcesUtils.getStringID("turing_sdk_input_error_tip",getActivity()));
            } else {
                if (agreed) {
                    //执行注册操作
                    exitGame();
                    if(bindMode) {
                        presenter.bindAccount(boundAccount, account, password, confirmPassword, boundName);
                    }else{
                        presenter.register(account, password);
                    }
                } else {
                    showToastRes(ResourcesUtils.getStringID("turing_sdk_agree_the_agreement",getActivity()));
                }
            }
        } else if (v.getId() == passwordToggle.getId()) {
            // The three toggle branches below each flip their flag together with the icon (and the
            // masking, for the two password fields), so the flag always matches what is shown.
            if (passwordVisible) {
                passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_close_eye", getActivity()));
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", getActivity()));
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            }
        }else if (v.getId() == confirmPasswordToggle.getId()) {
            if (confirmVisible) {
                confirmPasswordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_close_eye", getActivity()));
                confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmVisible = false;
            } else {
                confirmPasswordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", getActivity()));
                confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmVisible = true;
            }
        } else if (v.getId() == agreeCheck.getId()) {
            if (agreed) {
                agreeCheck.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_unchecked", getActivity()));
                agreed = false;
            } else {
                agreeCheck.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_checked", getActivity()));
                agreed = true;
            }
        } else if (v.getId() == agreementText.getId()) {
            // Opens the agreement page as a new fragment with the default type and the asset URL.
            Bundle bundle = new Bundle();
            bundle.putInt(WebAgreementFragment.TYPE_KEY, WebAgreementFragment.TYPE_DEFAULT);
            bundle.putString(WebAgreementFragment.URL_KEY, AGREEMENT_URL);
            showFragment(WebAgreementFragment.newInstance(bundle));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() is attached in onCreate, and the presenter holds this fragment as its
        // RegisterView.
        setPresenter(new RegisterPresenterImpl(getActivity(), this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_register", getActivity()), null);
        accountInput = rootView.findViewById(ResourcesUtils.getID("tr_input_account_et", getActivity()));
        passwordInput = rootView.findViewById(ResourcesUtils.getID("tr_input_password_et", getActivity()));
        passwordToggle = rootView.findViewById(ResourcesUtils.getID("tr_password_display", getActivity()));
        registerButton = rootView.findViewById(ResourcesUtils.getID("tr_register_btn", getActivity()));
        agreeCheck = rootView.findViewById(ResourcesUtils.getID("tr_check_iv", getActivity()));
        agreementText = rootView.findViewById(ResourcesUtils.getID("tr_agreement_tv", getActivity()));

        repeatPasswordLayout = rootView.findViewById(ResourcesUtils.getID("tr_repeat_password_ll", getActivity()));
        confirmPasswordInput = rootView.findViewById(ResourcesUtils.getID("tr_confirm_password_et", getActivity()));
        confirmPasswordToggle = rootView.findViewById(ResourcesUtils.getID("tr_password_display2", getActivity()));

        passwordToggle.setOnClickListener(this);
        confirmPasswordToggle.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreeCheck.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        // Runs after all views are bound, because initView changes passwordToggle,
        // repeatPasswordLayout and registerButton.
        initView();
        return rootView;
    }

}
