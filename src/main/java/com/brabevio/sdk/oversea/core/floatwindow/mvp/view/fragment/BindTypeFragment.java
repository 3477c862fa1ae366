/*
 * Shows which recovery contacts, email and phone, are bound to the account, and routes to the
 * email binding flow. The BIND_EMAIL_KEY and BIND_PHONE_KEY arguments decide whether each status
 * line shows the bound or the unbound label. A tap on the email row opens VerifyEmailFragment when
 * an email is already bound, and EmailFragment otherwise. The email field that refreshStatus fills
 * is the same one onClick later reads.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;

public class BindTypeFragment extends BaseFragment{

    /**
     * Argument keys whose values, when not empty, mark the email and the phone as bound.
     */
    public static String BIND_EMAIL_KEY = "bind_email";
    public static String BIND_PHONE_KEY = "bind_phone";

    private RelativeLayout emailOption;
    private RelativeLayout phoneOption;

    private TextView emailStatusText;
    private TextView phoneStatusText;

    /**
     * Rebuilt on every email tap, and used only as the arguments for the next fragment.
     */
    private Bundle extras;

    private String email;
    private String phone;
    public static BindTypeFragment newInstance(Bundle extras) {
        BindTypeFragment fragment = new BindTypeFragment();

        if (extras != null) {
            fragment.setArguments(extras);
        }

        return fragment;
    }

    /**
     * A null argument bundle is replaced by an empty one, so both keys read as "" and both rows
     * show the unbound label. Each label is built as the item name, then the bind or unbind string
     * in parentheses.
     */
    private void refreshStatus() {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
        }

        // Kept in fields because onClick later decides the target fragment from email.
        email = extras.getString(BIND_EMAIL_KEY, "");
        phone = extras.getString(BIND_PHONE_KEY, "");

        if (!TextUtils.isEmpty(email)) {
            emailStatusText
                    .setText(ResourcesUtils.getString(
                            "turing_sdk_safe_email"
                                    ,getActivity()) + "(" + ResourcesUtils.getString("turing_sdk_bind",
                            getActivity()) + ")");
        } else {
            emailStatusText
                    .setText(ResourcesUtils.getString(
                            "turing_sdk_safe_email"
                                    ,getActivity()) + "(" + ResourcesUtils.getString("turing_sdk_unbind",
                            getActivity()) + ")");
        }

        if (!TextUtils.isEmpty(phone)) {
            phoneStatusText
                    .setText(ResourcesUtils.getString(
                            "turing_sdk_phone_number"
                                    ,getActivity()) + "(" + ResourcesUtils.getString("turing_sdk_bind",
                            getActivity()) + ")");
        } else {
            phoneStatusText
                    .setText(ResourcesUtils.getString(
                            "turing_sdk_phone_number"
                                    ,getActivity()) + "(" + ResourcesUtils.getString("turing_sdk_unbind",
                            getActivity()) + ")");
        }

        if (TextUtils.isEmpty(phone)) phoneStatusText
                .setText(ResourcesUtils.getString(
                        "turing_sdk_phone_number"
                                ,getActivity()) + "(" + ResourcesUtils.getString("turing_sdk_unbind",
                        getActivity()) + ")");

    }

    @Override
    public void onClick(View v) {
        // Row identity is checked through view IDs, so emailOption and phoneOption must have
        // different IDs in the layout.
        if (v.getId() == emailOption.getId()) {
            extras = new Bundle();
            // A bound email goes to verification. With no email, EmailFragment receives an empty
            // EMAIL_KEY value, and its input starts blank.
            if (!TextUtils.isEmpty(email)) {
                extras.putString(VerifyEmailFragment.DATA_KEY, email);
                showFragment(VerifyEmailFragment.newInstance(extras));
            } else {
                extras.putString(EmailFragment.EMAIL_KEY, email);
                showFragment(EmailFragment.newInstance(extras));
            }
        } else if (v.getId() == phoneOption.getId()) {
            // phone binding has no action
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_bind_choose_type", getActivity()), null);

        emailOption = rootView.findViewById(ResourcesUtils.getID("tr_bind_type_email_btn", getActivity()));
        phoneOption = rootView.findViewById(ResourcesUtils.getID("tr_bind_type_phone_btn", getActivity()));

        emailStatusText = rootView.findViewById(ResourcesUtils.getID("tr_bind_type_email_text", getActivity()));
        phoneStatusText = rootView.findViewById(ResourcesUtils.getID("tr_bind_type_phone_text", getActivity()));

        emailOption.setOnClickListener(this);
        phoneOption.setOnClickListener(this);

        // Runs after the status TextViews are looked up, because it writes to them.
        refreshStatus();

        return rootView;
    }
}
