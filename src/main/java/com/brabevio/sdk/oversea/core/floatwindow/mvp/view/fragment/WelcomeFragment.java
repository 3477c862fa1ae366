/*
 * Account menu that greets the logged-in user and offers user info, password change, account
 * binding and account switching. User info and binding first query an AccountInfoPresenter. Its
 * callbacks open UserInfoFragment or BindTypeFragment with data placed in the shared bundle field.
 * EventBus registration from onCreate to onDestroy lets a WelcomeEvent rename the cached LoginData
 * and write it back to AccountStore.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.LoginData;
import com.brabevio.sdk.oversea.core.common.entity.UserData;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.event.WelcomeEvent;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.AccountInfoContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.AccountInfoPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeFragment extends BaseFragment implements AccountInfoContract.AccountInfoView {

	private LoginData loginData;
	/**
	 * Shared by both presenter callbacks. showEmailStatus replaces it, while showUserInfo adds to
	 * whatever it holds. After a binding query, the bundle given to UserInfoFragment therefore
	 * also carries the email and phone keys.
	 */
	private Bundle bundle = new Bundle();

	/**
	 * Empty values are left out, so BindTypeFragment finds those keys absent rather than set to
	 * "".
	 */
	private void saveContact(String email, String phone) {
		bundle = new Bundle();
		if (!TextUtils.isEmpty(email)) {
			bundle.putString(BindTypeFragment.BIND_EMAIL_KEY, email);
		}
		if (!TextUtils.isEmpty(phone)) {
			bundle.putString(BindTypeFragment.BIND_PHONE_KEY, phone);
		}
	}

	private TextView accountNameText;
	private LinearLayout userInfoLayout;
	private LinearLayout changePasswordLayout;
	private LinearLayout bindAccountLayout;
	private LinearLayout switchAccountLayout;

	private AccountInfoContract.AccountInfoPresenter presenter;

	public static WelcomeFragment newInstance(Bundle arguments) {
		WelcomeFragment fragment = new WelcomeFragment();
		if (arguments != null) {
			fragment.setArguments(arguments);
		}
		LogUtils.d("kim TRWelcomeFragment newInstance -->" + fragment.hashCode());
		return fragment;
	}

	private void initData() {
		// logout() runs before the login data is read. With no stored login data, the greeting
		// label keeps its layout text.
		logout();
		loginData = AccountStore.getInstance().getLoginData();
		if (loginData == null) {
			return;
		}
		// The greeting joins three parts with commas, e.g. hello text + "," + "Ann" + "," +
		// come-back text.
		String greeting = ResourcesUtils.getString("turing_sdk_hello", getActivity()) + "," + loginData.getName() +
				"," +
				ResourcesUtils.getString("turing_sdk_come_back", getActivity());
		accountNameText.setText(greeting);
	}

	@Override
	public void showEmailStatus(Bundle bundle) {
		switchAccount();
		// Reads the callback's parameter, which shadows the field; missing keys default to "".
		String email = bundle.getString("email", "");
		String phone = bundle.getString("phone", "");
		saveContact(email, phone);
		showFragment(BindTypeFragment.newInstance(this.bundle));
	}

	@Override
	public void showUserInfo(UserData userData) {
		switchAccount();
		// Writes into the field bundle, not a fresh one.
		bundle.putSerializable(UserInfoFragment.USER_INFO_KEY, userData);
		showFragment(UserInfoFragment.newInstance(bundle));
	}

	public void setPresenter(AccountInfoContract.AccountInfoPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showError(String err) {
		switchAccount();
		showToastText(err);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == userInfoLayout.getId()) {
			exitGame();
			presenter.queryUserInfo();
		} else if (view.getId() == changePasswordLayout.getId()) {
			showFragment(ChangePasswordFragment.newInstance(null));
		} else if (view.getId() == bindAccountLayout.getId()) {
			exitGame();
			presenter.queryEmailStatus();
		} else if (view.getId() == switchAccountLayout.getId()) {
			// After popping, the user is logged out through TSdkCore, and loginData is cleared so
			// later WelcomeEvents are ignored.
			popFragment();
			TSdkCore.getInstance().userLogout();
			loginData = null;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPresenter(new AccountInfoPresenterImpl(getActivity(), this));
		EventBus.getDefault().register(this);
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_welcome", getActivity()), null);
		accountNameText = rootView
				.findViewById(ResourcesUtils.getID("tr_wl_account_name_text", getActivity()));
		userInfoLayout = rootView.findViewById(ResourcesUtils.getID("tr_wl_user_info_ll", getActivity()));
		changePasswordLayout = rootView
				.findViewById(ResourcesUtils.getID("tr_wl_change_password_ll", getActivity()));
		bindAccountLayout = rootView
				.findViewById(ResourcesUtils.getID("tr_wl_bind_account_ll", getActivity()));
		switchAccountLayout = rootView
				.findViewById(ResourcesUtils.getID("tr_wl_switch_account_ll", getActivity()));
		userInfoLayout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		bindAccountLayout.setOnClickListener(this);
		switchAccountLayout.setOnClickListener(this);
		initData();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.d("kim TRWelcomeFragment onDestroyView()");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(WelcomeEvent event) {
		// Events are ignored while no login data is cached; otherwise the new name is saved back
		// to AccountStore.
		if (loginData == null) return;
		loginData.setName(event.getName());
		AccountStore.getInstance().setLoginData(loginData);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.d("kim TRWelcomeFragment onPause()");
	}
}
