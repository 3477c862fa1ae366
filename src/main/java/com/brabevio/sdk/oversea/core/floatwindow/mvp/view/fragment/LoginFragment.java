/*
 * Runs the login screen of the floating window. onCreate builds a LoginFlowPresenterImpl with this
 * fragment as its view. onCreateView binds the widgets, routes all their clicks to onClick, and
 * calls refreshView to set password masking and Facebook visibility and to prefill the last
 * account. onClick checks the input and hands account, one-key or Facebook login to the presenter;
 * the outcome comes back through onLoginSuccess or onLoginFailure. Those callbacks set the login
 * flags on the shared TSdkCore instance and pick the next screen by login type.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.content.Intent;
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

import com.brabevio.sdk.oversea.core.api.TRFunctionViewType;
import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.config.SdkConfig;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.LoginFlowPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.LoginFlowContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity.TRFloatWindowActivity;
import com.brabevio.sdk.oversea.core.floatwindow.popup.AccountListPopup;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;

public class LoginFragment extends BaseFragment implements LoginFlowContract.LoginFlowView {

	private EditText accountInput, passwordInput;
	private Button registerButton;
	private Button loginButton;
	private TextView forgetPasswordText;
	private LinearLayout oneKeyLoginLayout;
	private LinearLayout facebookLoginLayout;
	private ImageView accountDropdown, passwordToggle;


	/**
	 * Set in onCreate, which runs before onCreateView wires the click listeners, so onClick can
	 * use it without a null check.
	 */
	private LoginFlowContract.LoginFlowPresenter presenter;


	/**
	 * Starts false, so refreshView first shows the masked password and the closed-eye icon. The
	 * toggle branch in onClick flips it.
	 */
	private boolean passwordVisible;
	/**
	 * A single bundle kept by this fragment and reused on each success. The ComeBackFragment type
	 * is written into it before every switch to that screen.
	 */
	private Bundle extras = new Bundle();

	public static LoginFragment newInstance(Bundle extras) {
		LoginFragment fragment = new LoginFragment();
		if (extras != null) {
			fragment.setArguments(extras);
		}
		LogUtils.d("jay TRLoginFragment newInstance -->" + fragment.hashCode());
		return fragment;
	}

	private void refreshView() {
		login();

		if (passwordVisible) {
			passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", getActivity()));
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_close_eye", getActivity()));
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

		// A loginMode of 1 shows the Facebook entry. Any other value hides it.
		if (SdkConfig.loginMode == 1) {
			facebookLoginLayout.setVisibility(View.VISIBLE);
		} else {
			facebookLoginLayout.setVisibility(View.GONE);
		}

		// The last used account is kept under "late_account". With the empty default, nothing is
		// prefilled. The fields are also filled only when AccountStore still holds a User for that
		// account.
		String account = TSdkCore.getInstance().sharedPrefs.getString("late_account", "");
		if (!TextUtils.isEmpty(account)) {
			User user = AccountStore.getInstance().findAccount(account);
			if (user != null) {
				accountInput.setText(user.getAccount());
				passwordInput.setText(user.getPwd());
			}
		}
	}

	private void showAccountList() {
		ArrayList accountList = AccountStore.getInstance().getAccountList();
		LogUtils.d("getAccountList accountList -->" + accountList);
		// The popup is as wide as the account field's measured width and 200 tall. It is opened
		// from a click, so the field has already been laid out and measured.
		final AccountListPopup popup = new AccountListPopup(getActivity(), ResourcesUtils.getLayoutID("turing_sdk_pop_account_list", getActivity()), accountInput.getMeasuredWidth(), 200, accountList);

		popup.setListener(new AccountListPopup.OnAccountSelectedListener() {
			@Override
			public void onAccountSelected(String account, String password) {
				accountInput.setText(account);
				passwordInput.setText(password);
				popup.setupWindow();
			}
		});
		// Anchors the popup just below the account field.
		popup.showAsDropDown(accountInput);
	}

	public void setPresenter(LoginFlowContract.LoginFlowPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onLoginFailure(String msg) {
		LogUtils.d("jay TRLoginFragment loginFail msg-->" + msg);
		sendMessage(ResourcesUtils.getString("turing_sdk_login_fail", getActivity()));
		share();
		// A failure clears only loggedIn; loginSucceeded and loggedOut keep their values.
		TSdkCore.getInstance().loggedIn = false;
		showToast("登录失败:" + msg);
	}


	@Override
	public void onLoginSuccess(int loginType) {
		TSdkCore.getInstance().loginSucceeded = true;
		TSdkCore.getInstance().loggedIn = true;
		TSdkCore.getInstance().loggedOut = false;
		LogUtils.d("jay TRLoginFragment loginSuccess type-->" + loginType);

		// The type is stored under "login_type" before branching, so it is saved for every type,
		// including ones no branch handles.
		TSdkCore.getInstance().sharedPrefs.put("login_type", loginType);

		// Type 1 opens ComeBackFragment in switch mode. Type 2 does the same when the stored login
		// data has an empty password, and otherwise opens OneKeyLoginFragment to show the
		// credentials. Type 3 goes back and restarts TRFloatWindowActivity in the comeback flow.
		// Any other type sets the flags and the preference but does not navigate.
		if (loginType == 1) {
			sendMessage(ResourcesUtils.getString("turing_sdk_login_success", getActivity()));
			share();
			extras.putInt(ComeBackFragment.TYPE_KEY, ComeBackFragment.TYPE_SWITCH);
			showFragment(ComeBackFragment.newInstance(extras));
		} else if (loginType == 2) {
			sendMessage(ResourcesUtils.getString("turing_sdk_login_success", getActivity()));
			share();
			if (TextUtils.isEmpty(AccountStore.getInstance().getLoginData().getPwd())) {
				extras.putInt(ComeBackFragment.TYPE_KEY, ComeBackFragment.TYPE_SWITCH);
				showFragment(ComeBackFragment.newInstance(extras));
			} else {
				showFragment(OneKeyLoginFragment.newInstance(null));
			}
		} else if (loginType == 3) {
			goBack();
			Intent intent = new Intent(TSdkCore.getInstance().activity, TRFloatWindowActivity.class);
			intent.putExtra("extra_flow_view_type", TRFunctionViewType.TRFunctionTypeComeback);
			TSdkCore.getInstance().activity.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves every widget, and the target is found by comparing view ids. Each id
		// must be distinct for the right branch to run.
		if (v.getId() == registerButton.getId()) {
			//去注册
			showFragment(RegisterFragment.newInstance(null));
		} else if (v.getId() == forgetPasswordText.getId()) {
			//忘记密码
			showFragment(ForgetPasswordFragment.newInstance(null));
		} else if (v.getId() == loginButton.getId()) {
			//执行普通登录
			//非空检查
			if (!TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(passwordInput.getText())) {
				//好，可以执行正式的登录操作
				pay();
				// The check above uses TextUtils.isEmpty, which looks only at length, so input
				// made only of spaces still gets here.
				sendMessage(ResourcesUtils.getString("turing_sdk_login_ing", getActivity()));
				String account = accountInput.getText().toString();
				String password = passwordInput.getText().toString();
				presenter.loginWithAccount(account, password);
			} else {
				showToast(ResourcesUtils.getString("turing_sdk_input_error_tip", getActivity()));
			}
		} else if (v.getId() == oneKeyLoginLayout.getId()) {
			//一键快速登录
			pay();
			sendMessage(ResourcesUtils.getString("turing_sdk_login_ing", getActivity()));
			// One-key login needs the activity rather than typed credentials, so no input is
			// checked on this path.
			presenter.oneKeyLogin(getActivity());
		} else if (v.getId() == facebookLoginLayout.getId()) {
			//Facebook登录
			presenter.loginWithFacebook(getActivity());
		} else if (v.getId() == passwordToggle.getId()) {
			//密码显隐切换
			if (passwordVisible) {
				// These two branches mirror the ones in refreshView, so the icon, the masking and
				// passwordVisible stay in step.
				passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_close_eye", getActivity()));
				passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				passwordVisible = false;
			} else {
				passwordToggle.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", getActivity()));
				passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				passwordVisible = true;
			}
		} else if (v.getId() == accountDropdown.getId()) {
			showAccountList();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActivity() is already attached in onCreate, so the presenter gets a live context.
		setPresenter(new LoginFlowPresenterImpl(getActivity(), this));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflating with a null parent means the layout params on the XML root are not applied.
		rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_login", getActivity()), null);
		accountInput = rootView.findViewById(ResourcesUtils.getID("tr_input_account_et", getActivity()));

		passwordInput = rootView.findViewById(ResourcesUtils.getID("tr_input_password_et", getActivity()));

		registerButton = rootView.findViewById(ResourcesUtils.getID("tr_register", getActivity()));
		loginButton = rootView.findViewById(ResourcesUtils.getID("tr_login", getActivity()));

		forgetPasswordText = rootView.findViewById(ResourcesUtils.getID("tr_forget_password", getActivity()));

		oneKeyLoginLayout = rootView.findViewById(ResourcesUtils.getID("tr_login_one_key_ll", getActivity()));
		facebookLoginLayout = rootView.findViewById(ResourcesUtils.getID("tr_login_facebook_ll", getActivity()));

		accountDropdown = rootView.findViewById(ResourcesUtils.getID("tr_account_pull", getActivity()));

		passwordToggle = rootView.findViewById(ResourcesUtils.getID("tr_password_display", getActivity()));

		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		oneKeyLoginLayout.setOnClickListener(this);
		facebookLoginLayout.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);

		accountDropdown.setOnClickListener(this);
		passwordToggle.setOnClickListener(this);

		// Must run after every findViewById above, because refreshView touches passwordToggle,
		// passwordInput, facebookLoginLayout and accountInput.
		refreshView();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
