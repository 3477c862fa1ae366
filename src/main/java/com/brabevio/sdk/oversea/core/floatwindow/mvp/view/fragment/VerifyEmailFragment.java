/*
 * Shows the value passed under DATA_KEY, with a confirm button that closes the screen and an
 * unbind button that opens an UnbindDialog. The dialog gets the logged-in account and, as its
 * credential, that same value. Results come back through UnbindResultListener. Success moves on to
 * EmailCodeFragment, and failure shows the error as a toast.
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

import com.brabevio.sdk.oversea.core.floatwindow.dialog.UnbindDialog;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;

public class VerifyEmailFragment extends BaseFragment {
	private TextView dataText;
	private Button confirmButton;
	private Button unbindButton;

	/**
	 * Callers must store the shown value under the key "date".
	 */
	public static String DATA_KEY = "date";
	private String dataValue;

	public static VerifyEmailFragment newInstance(Bundle arguments) {
		VerifyEmailFragment fragment = new VerifyEmailFragment();
		if (arguments != null) {
			fragment.setArguments(arguments);
		}
		return fragment;
	}

	private void showData() {
		Bundle arguments = getArguments();
		// Expects a non-null arguments bundle. The value is kept in dataValue because a later
		// unbind click reuses it as the credential.
		dataValue = arguments.getString(DATA_KEY);
		dataText.setText(dataValue);
	}

	private class UnbindResultListener implements UnbindDialog.UnbindListener {

		@Override
		public void onSuccess() {
			// switchAccount() runs on both outcomes, after the exitGame() called from onStart.
			switchAccount();
			showFragment(EmailCodeFragment.newInstance(null));
		}

		@Override
		public void onFailure(String err) {
			switchAccount();
			showToast(err);
		}

		@Override
		public void onStart() {
			exitGame();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == confirmButton.getId()) {
			popFragment();
		} else {
			String account = AccountStore.getInstance().getLoginData().getAccount();
			UnbindDialog unbindDialog = new UnbindDialog(getActivity(),
					ResourcesUtils.getStyleID("turing_sdk_unbind_dialog_theme", getActivity()));
			unbindDialog.setAccount(account);
			unbindDialog.setCredential(dataValue);
			unbindDialog.setListener(new UnbindResultListener());
			unbindDialog.show();
		}
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_unbind", getActivity()), null);
		dataText = rootView.findViewById(ResourcesUtils.getID("tr_date", getActivity()));
		confirmButton = rootView.findViewById(ResourcesUtils.getID("tr_confirm_btn", getActivity()));
		unbindButton = rootView.findViewById(ResourcesUtils.getID("tr_unbind_btn", getActivity()));
		confirmButton.setOnClickListener(this);
		unbindButton.setOnClickListener(this);
		showData();
		return rootView;
	}
}
