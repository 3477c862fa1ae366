/*
 * Lets a user enter an email address to bind to the current account. The field is prefilled from
 * the EMAIL_KEY argument. A click validates the address, then calls the BindEmailPresenter's bindEmail
 * with the stored account name and the typed email. On success the flow moves to
 * EmailCodeFragment; on failure a toast shows the message. The submitting flag allows only one
 * request at a time, and it is cleared in both result callbacks.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brabevio.sdk.oversea.core.common.entity.LoginData;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.AccountContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.BindEmailPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ValidateUtils;

public class EmailFragment extends BaseFragment implements AccountContract.BindEmailView {

    public static String EMAIL_KEY = "email";

    private EditText emailInput;
    private Button sendButton;
    private String email;

    /**
     * True from the moment a request is sent until onBindSuccess or onBindFailure runs, so
     * repeated clicks do not send duplicate requests.
     */
    private boolean submitting = false;

    private AccountContract.BindEmailPresenter presenter;

    public static EmailFragment newInstance(Bundle extras) {
        EmailFragment fragment = new EmailFragment();

        if (extras != null) {
            fragment.setArguments(extras);
        }
        return fragment;
    }

    /**
     * Expects arguments to be present. BindTypeFragment always passes a bundle, but a null bundle
     * here would throw.
     */
    private void restoreEmail() {
        Bundle extras = getArguments();
        String emailHint =
                extras.getString(EMAIL_KEY, "");
        emailInput.setText(emailHint);
    }

    private boolean validateEmail() {
        email = emailInput.getText().toString().trim();

        boolean result = true;

        if (TextUtils.isEmpty(email) || !ValidateUtils.isEmail(email)) {
            result = false;
            showToastRes(ResourcesUtils.getStringID("turing_sdk_input_right_email", getActivity()));
        }

        return result;
    }

    @Override
    public void onBindSuccess() {
        // Cleared before navigating, so a retry is possible if the user returns to this screen.
        submitting = false;
        switchAccount();

        showFragment(EmailCodeFragment.newInstance(null));
    }

    public void setPresenter(AccountContract.BindEmailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindFailure(String msg) {
        submitting = false;
        switchAccount();

        showToast(msg);
    }

    @Override
    public void onClick(View v) {
        LogUtils.d("input email -->" + emailInput.getText().toString());
        // validateEmail runs first, so the toast for a bad address appears even while a request is
        // still pending.
        if (validateEmail() && !submitting) {
            // exitGame is called before the request, and switchAccount is called in both result
            // callbacks, so each request is bracketed by that pair of calls.
            exitGame();

            LoginData loginData = AccountStore.getInstance().getLoginData();

            presenter.bindEmail(loginData.getAccount(),
                    email);

            submitting = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created in onCreate, before onCreateView wires the button, so onClick
        // always has a presenter to call.
        setPresenter(new BindEmailPresenterImpl(getActivity(), this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_bind_email", getActivity()), null);

        emailInput = rootView.findViewById(ResourcesUtils.getID("tr_bind_input_et", getActivity()));

        sendButton = rootView.findViewById(ResourcesUtils.getID("tr_send_bind_btn", getActivity()));
        sendButton.setOnClickListener(this);

        restoreEmail();

        return rootView;
    }
}
