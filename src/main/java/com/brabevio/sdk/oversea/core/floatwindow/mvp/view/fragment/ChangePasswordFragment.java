/*
 * Changes the current account's password from three inputs: old, new, and repeated new. A click
 * rejects empty fields and a new/repeat mismatch with toasts, then hands all three values plus the
 * stored account name to the ChangePasswordPresenter. The presenter answers through
 * onPasswordChanged or onPasswordFailure. Both call switchAccount, to pair with the exitGame call
 * made before the request. Success also shows a toast and pops this fragment.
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
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PasswordContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.ChangePasswordPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;

public class ChangePasswordFragment extends BaseFragment implements PasswordContract.PasswordView{
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText repeatPasswordInput;

    private Button confirmButton;

    private PasswordContract.ChangePasswordPresenter presenter;

    public static ChangePasswordFragment newInstance(Bundle extras) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();

        if (extras != null) {
            fragment.setArguments(extras);
        }

        return fragment;
    }


    /**
     * A case-sensitive exact comparison, so "Abc1" and "abc1" count as different. Both arguments
     * come from getText().toString(), so neither is null.
     */
    private boolean isSame(String newP, String repeatP) {
        return newP.equals(repeatP);
    }

    @Override
    public void onPasswordChanged() {
        switchAccount();
        showToast(ResourcesUtils.getString("turing_sdk_change_success",getActivity()));

        popFragment();
    }

    public void setPresenter(PasswordContract.ChangePasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPasswordFailure(String msg) {
        switchAccount();
        showToast(msg);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so the account name sent is whatever AccountStore holds at that
        // moment.
        LoginData loginData = AccountStore.getInstance().getLoginData();


        String oldP = oldPasswordInput.getText().toString();
        String newP = newPasswordInput.getText().toString();
        String repeatP = repeatPasswordInput.getText().toString();

        // All three fields are checked before the match check. For example, old="x", new="",
        // repeat="" shows only the not-null toast and never reaches isSame.
        if (TextUtils.isEmpty(oldP) || TextUtils.isEmpty(newP) || TextUtils.isEmpty(repeatP)) {
            showToast(ResourcesUtils.getString("turing_sdk_password_not_null"
                    ,getActivity()));
        } else {
            if (isSame(newP, repeatP)) {
                // Called only once validation passes, right before the request, so rejected input
                // never triggers it.
                exitGame();

                presenter.changePassword(loginData.getAccount(),
                        oldPasswordInput.getText().toString(),
                        newPasswordInput.getText().toString(),
                        repeatPasswordInput.getText().toString());
            } else {
                showToast(ResourcesUtils.getString("turing_sdk_password_not_same"
                        ,getActivity()));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets the activity and this view, which lets it report back through the two
        // PasswordView callbacks above.
        setPresenter(new ChangePasswordPresenterImpl(getActivity(), this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_change_password", getActivity()), null);

        oldPasswordInput = rootView.findViewById(ResourcesUtils.getID("tr_input_old_password_et", getActivity()));
        newPasswordInput = rootView.findViewById(ResourcesUtils.getID("tr_input_new_password_et", getActivity()));
        repeatPasswordInput = rootView.findViewById(ResourcesUtils.getID("tr_input_repeat_new_password_et", getActivity()));

        confirmButton = rootView.findViewById(ResourcesUtils.getID("tr_confirm_btn", getActivity()));
        confirmButton.setOnClickListener(this);

        return rootView;
    }
}
