/*
 * Shows a screen built from a named layout resource whose confirm button, when tapped, removes
 * three fragments from the stack at once through BaseFragment's popFragments.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;

public class EmailCodeFragment extends BaseFragment {
	private Button confirmButton;
	private View contentView;

	/**
	 * Arguments are attached only when the bundle is non-null, so passing null leaves
	 * getArguments() returning null.
	 */
	public static EmailCodeFragment newInstance(Bundle arguments) {
		EmailCodeFragment fragment = new EmailCodeFragment();
		if (arguments != null) {
			fragment.setArguments(arguments);
		}
		return fragment;
	}

	@Override
	public void onClick(View view) {
		// Every click pops exactly three entries, whichever view sent it; the confirm button is
		// the only view registered with this listener here.
		popFragments(3);
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's own layout params are not resolved
		// against any container.
		contentView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_send_email", getActivity()), null);
		confirmButton = contentView.findViewById(ResourcesUtils.getID("tr_confirm_btn", getActivity()));
		confirmButton.setOnClickListener(this);
		return contentView;
	}
}
