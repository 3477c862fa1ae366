/*
 * Greets a returning user by name with a second action that depends on the TYPE_KEY argument.
 * TYPE_SWITCH shows a switch-account button, which goes back and logs the user out. Any other type
 * puts the fragment in bind mode: the button opens RegisterFragment with the current account and
 * name, and it is hidden when the Facebook status is "1". The enter-game button simply finishes
 * the host activity. User details come from AccountStore when the view is created.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.LoginData;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

public class ComeBackFragment extends BaseFragment {

    /**
     * The activity sets this to TYPE_BIND only when the stored login_type is 3, and to TYPE_SWITCH
     * otherwise.
     */
    public static String TYPE_KEY = "type";
    public static int TYPE_SWITCH = 1;
    public static int TYPE_BIND = 2;
    private TextView welcomeText;
    private Button switchAccountButton;
    private Button enterGameButton;

    private String account;
    private String userName;

    /**
     * Set in initData and read in onClick to decide what the shared button does.
     */
    private boolean bindMode = false;


    public static ComeBackFragment newInstance(Bundle extras) {
        ComeBackFragment fragment = new ComeBackFragment();

        if (extras != null) {
            fragment.setArguments(extras);
        }

        LogUtils.d("sam TRComeBackFragment newInstance -->" + fragment.hashCode());

        return fragment;
    }

    /**
     * Needs the buttons and the welcome TextView looked up first, and needs arguments present,
     * since getInt is called on the bundle directly. A missing TYPE_KEY defaults to 1, which is
     * TYPE_SWITCH.
     */
    private void initData() {
        login();

        Bundle bundle = getArguments();
        LoginData loginData = AccountStore.getInstance().getLoginData();

        userName = loginData.getName();
        account = loginData.getAccount();

        String fbStatus = loginData.getFb_status();

        // Any value other than TYPE_SWITCH, not just TYPE_BIND, turns on bind mode.
        int type = bundle.getInt(TYPE_KEY, TYPE_SWITCH);

        if (type == TYPE_SWITCH) {
            bindMode = false;
            switchAccountButton.setText(ResourcesUtils.getString("turing_sdk_switch_account",getActivity()));
        } else {
            bindMode = true;
            switchAccountButton.setText(ResourcesUtils.getString("turing_sdk_bind_account",getActivity()));

            // In bind mode, fb_status "1" hides the button entirely, and any other value,
            // including null, keeps it visible.
            if ("1".equals(fbStatus)) {
                switchAccountButton.setVisibility(View.GONE);
            } else {
                switchAccountButton.setVisibility(View.VISIBLE);
            }
        }

        // For example, a stored name of "Sam" gives "Sam," followed by the come-back string.
        welcomeText.setText(userName + "," + ResourcesUtils.getString("turing_sdk_come_back",getActivity()));
    }

    @Override
    public void onClick(View view) {
        // In bind mode, the account and name captured in initData are forwarded so that
        // RegisterFragment can prefill them.
        if (view.getId() == switchAccountButton.getId()) {
            if (bindMode) {
                Bundle extras = new Bundle();
                extras.putString(RegisterFragment.KEY_ACCOUNT, account);
                extras.putString(RegisterFragment.KEY_NAME, userName);

                showFragment(RegisterFragment.newInstance(extras));
            } else {
                // Navigation back happens before the logout call on TSdkCore.
                goBack();
                TSdkCore.getInstance().userLogout();
            }
        } else if (view.getId() == enterGameButton.getId()) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_come_back", getActivity()), null);

        welcomeText = rootView.findViewById(ResourcesUtils.getID("tr_come_back", getActivity()));
        switchAccountButton = rootView.findViewById(ResourcesUtils.getID("tr_switch_account", getActivity()));
        enterGameButton = rootView.findViewById(ResourcesUtils.getID("tr_enter_game", getActivity()));

        switchAccountButton.setOnClickListener(this);
        enterGameButton.setOnClickListener(this);

        // Runs last, after both listeners are set and every view is looked up.
        initData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("sam ComebackFragment onDestroyView()");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("sam ComebackFragment onPause()");
    }
}
