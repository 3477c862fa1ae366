/*
 * Inflates the forgotten-password form, with an account field and a confirm button, and attaches
 * this fragment as the button's click listener. Setting up the views calls the inherited logout().
 * The click handler performs no action, and the account text is never read anywhere in the class.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;

public class ForgetPasswordFragment extends BaseFragment {

    private EditText accountInput;
    private Button confirmButton;


    /**
     * Arguments are attached only when a non-null bundle is given. Otherwise getArguments() stays
     * null.
     */
    public static ForgetPasswordFragment newInstance(Bundle extras) {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();

        if (extras != null) {
            fragment.setArguments(extras);
        }

        return fragment;
    }

    /**
     * Called from onCreateView after the views are found, so logout() runs every time the view is
     * created.
     */
    private void setupViews() {
        logout();
    }

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_forget_password", getActivity()), null);

        accountInput = rootView.findViewById(ResourcesUtils.getID("tr_input_account_et", getActivity()));
        confirmButton = rootView.findViewById(ResourcesUtils.getID("tr_confirm_btn", getActivity()));

        // The registered listener is this fragment's own onClick.
        confirmButton.setOnClickListener(this);

        setupViews();

        return rootView;
    }
}
