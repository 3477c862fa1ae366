/*
 * Lets the user view and edit profile fields and submit them through an UpdateUserInfoPresenter.
 * The UserData passed under USER_INFO_KEY fills the form. Area, area code and contact type are
 * picked in a ChoiceListFragment, and each pick comes back as a ListDataEvent over EventBus. The
 * pick is stored both in userData and in the string fields that the request reads. EventBus
 * registration spans onCreate to onDestroy rather than the view's lifetime. On success the
 * fragment posts a WelcomeEvent carrying the entered name, and then pops itself.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.LoginData;
import com.brabevio.sdk.oversea.core.common.entity.UserData;
import com.brabevio.sdk.oversea.core.datepicker.DateFormatUtils;
import com.brabevio.sdk.oversea.core.datepicker.DatePicker;
import com.brabevio.sdk.oversea.core.floatwindow.event.ListDataEvent;
import com.brabevio.sdk.oversea.core.floatwindow.event.WelcomeEvent;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.UserInfoContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.UpdateUserInfoPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends BaseFragment
		implements DatePicker.OnDateSelectedListener, UserInfoContract.UpdateUserInfoView {
	private static String TAG = "TRUserInfoFragment";
	private TextView accountText;
	private EditText nameInput;
	private ImageView manImage;
	private ImageView womanImage;
	private TextView birthdayText;
	private TextView locationText;
	private EditText cityInput;

	private TextView movePhoneText;
	private EditText phoneInput;

	private EditText facebookNameInput;

	private TextView messageTypeText;
	private EditText messageIdInput;
	private Button updateButton;

	private DatePicker datePicker;
	/**
	 * The object read from the arguments bundle; list selections are written into it, and fillData
	 * reads them back when the view is rebuilt.
	 */
	private UserData userData;
	/**
	 * Set only by onDateSelected; fillData prefers it over userData's birthday, so a picked date
	 * survives a rebuild of this instance's view.
	 */
	private String selectedBirthday;
	private UserInfoContract.UpdateUserInfoPresenter presenter;
	/**
	 * Drives the gender request value: false sends "1", true sends "2".
	 */
	private boolean female = false;
	/**
	 * These three start empty and change only from non-empty userData values or from list
	 * selections; they are sent as they stand, "" included.
	 */
	private String area = "";
	private String areaCode = "";
	private String communicationType = "";

	public static String USER_INFO_KEY = "userInfo";

	public static UserInfoFragment newInstance(Bundle arguments) {
		UserInfoFragment fragment = new UserInfoFragment();
		if (arguments != null) {
			fragment.setArguments(arguments);
		}
		return fragment;
	}

	/**
	 * The picker must exist before any click reaches onClick. The birthday label first shows
	 * today's date, and fillData then overwrites it only when userData is present.
	 */
	private void setupViews() {
		setupDatePicker();
		String dateText = DateFormatUtils.formatTimestamp(System.currentTimeMillis(), false);
		birthdayText.setText(dateText);
		fillData();
	}

	private void fillData() {
		// Expects the fragment to have been created with a non-null bundle.
		Bundle arguments = getArguments();
		userData = (UserData) arguments
				.getSerializable(USER_INFO_KEY);
		if (userData != null) {
			// A non-empty account in the stored login data wins over the account in userData; the
			// empty string falls back to userData's value.
			LoginData loginData = AccountStore.getInstance().getLoginData();
			if (!TextUtils.isEmpty(loginData.getAccount())) {
				accountText.setText(loginData.getAccount());
			} else {
				accountText.setText(userData.getAccount());
			}
			// Birthday priority: a picked date first, then userData's birthday, else an empty
			// label with a hint. In that last case the request sends "" for birthday.
			if (!TextUtils.isEmpty(selectedBirthday)) {
				birthdayText.setText(selectedBirthday);
			} else {
				if (!TextUtils.isEmpty(userData.getBirthday())) {
					birthdayText.setText(userData.getBirthday());
				} else {
					birthdayText.setText("");
					birthdayText.setHint(ResourcesUtils.getString("turing_sdk_please_choose", getActivity()));
				}
			}
			// The labels are overwritten only by non-empty values; otherwise they keep the text
			// from the layout.
			if (!TextUtils.isEmpty(userData.getArea())) {
				locationText.setText(userData.getArea());
				area = userData.getArea();
			}
			if (!TextUtils.isEmpty(userData.getCrea_num())) {
				movePhoneText.setText(userData.getCrea_num());
				areaCode = userData.getCrea_num();
			}
			if (!TextUtils.isEmpty(userData.getCommunication_type())) {
				messageTypeText.setText(userData.getCommunication_type());
				communicationType = userData.getCommunication_type();
			}
			nameInput.setText(userData.getName());
			messageIdInput.setText(userData.getEmail());
			cityInput.setText(userData.getAddress());
			phoneInput.setText(userData.getTel());
			facebookNameInput.setText(userData.getThird_name());
			// Only the exact string "1" selects male. Any other value, such as "2" or null,
			// selects female and sets female = true.
			if ("1".equals(userData.getGender())) {
				female = false;
				manImage.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_checked", getActivity()));
				womanImage.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_unchecked", getActivity()));
			} else {
				female = true;
				manImage.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_unchecked", getActivity()));
				womanImage.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_checked", getActivity()));
			}
		}
	}

	private void setupDatePicker() {
		// The selectable range runs from 1970-01-02 to the moment the picker is built; the end is
		// not moved later.
		long beginTimestamp = DateFormatUtils.parseDate("1970-01-02", false);
		long endTimestamp = System.currentTimeMillis();
		datePicker = new DatePicker(getActivity(), this, beginTimestamp, endTimestamp);
		datePicker.setCancelable(false);
		datePicker.setTimeVisible(false);
		datePicker.setScrollLoop(false);
		datePicker.setAnimationEnabled(false);
	}

	@Override
	public void onUpdateSuccess() {
		String info = ResourcesUtils.getString("turing_sdk_change_success", getActivity());
		sendMessage(info);
		share();
		// The name is read from the input when the success callback runs. WelcomeFragment uses it
		// to rename the cached login data.
		EventBus.getDefault().post(new WelcomeEvent(nameInput.getText().toString()));
		popFragment();
	}

	@Override
	public void onDateSelected(long timestamp) {
		String date = DateFormatUtils.formatTimestamp(timestamp, false);
		birthdayText.setText(date);
		// Stores the same formatted string that is shown, so fillData can restore it on a later
		// view rebuild.
		selectedBirthday = DateFormatUtils.formatTimestamp(timestamp, false);
	}

	public void setPresenter(UserInfoContract.UpdateUserInfoPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onUpdateFailure(String err) {
		sendMessage(err);
		share();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == birthdayText.getId()) {
			String date = DateFormatUtils.formatTimestamp(System.currentTimeMillis(), false);
			// The picker always opens at today's date, not at the birthday currently shown.
			datePicker.show(date);
		} else if (view.getId() == locationText.getId()) {
			// Each of the three labels opens the same list screen with a different type. The
			// choice returns asynchronously through onItemClickEvent.
			Bundle data = new Bundle();
			data.putInt(ChoiceListFragment.LIST_TYPE_KEY, ChoiceListFragment.TYPE_LOCATION);
			showFragment(ChoiceListFragment.newInstance(data));
		} else if (view.getId() == movePhoneText.getId()) {
			Bundle data = new Bundle();
			data.putInt(ChoiceListFragment.LIST_TYPE_KEY, ChoiceListFragment.TYPE_AREA_CODE);
			showFragment(ChoiceListFragment.newInstance(data));
		} else if (view.getId() == messageTypeText.getId()) {
			Bundle data = new Bundle();
			data.putInt(ChoiceListFragment.LIST_TYPE_KEY, ChoiceListFragment.TYPE_COMMUNICATION);
			showFragment(ChoiceListFragment.newInstance(data));
		} else if (view.getId() == manImage.getId()) {
			// Tapping the option that is already checked changes nothing.
			if (female) {
				manImage.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_checked", getActivity()));
				womanImage.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_unchecked", getActivity()));
				female = false;
			}
		} else if (view.getId() == womanImage.getId()) {
			if (!female) {
				manImage.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_unchecked", getActivity()));
				womanImage.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_checked", getActivity()));
				female = true;
			}
		} else if (view.getId() == updateButton.getId()) {
			HashMap<String, String> params = new HashMap<String, String>();
			// The account comes from the displayed label, which may hold the login account rather
			// than userData's own account.
			params.put("act", accountText.getText().toString());
			params.put("name", nameInput.getText().toString());
			if (female) {
				params.put("gender", "2");
			} else {
				params.put("gender", "1");
			}
			// pay() and the update message run before the remaining fields are added. The
			// presenter call comes last.
			pay();
			String text = ResourcesUtils.getString("turing_sdk_update", getActivity());
			sendMessage(text);
			params.put("address", cityInput.getText().toString());
			params.put("birthday", birthdayText.getText().toString());
			params.put("tel", phoneInput.getText().toString());
			params.put("third_name", facebookNameInput.getText().toString());
			params.put("email", messageIdInput.getText().toString());
			params.put("area", area);
			params.put("crea_num", areaCode);
			params.put("communication_type", communicationType);
			// The outcome arrives later at onUpdateSuccess or onUpdateFailure.
			presenter.updateUserInfo(params);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must match the unregister in onDestroy; without it, onItemClickEvent never receives
		// selections.
		EventBus.getDefault().register(this);
		setPresenter(new UpdateUserInfoPresenterImpl(getActivity(), this));
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_user_info", getActivity()), null);
		accountText = rootView.findViewById(ResourcesUtils.getID("tr_info_account", getActivity()));
		nameInput = rootView.findViewById(ResourcesUtils.getID("tr_info_name", getActivity()));
		manImage = rootView.findViewById(ResourcesUtils.getID("tr_info_man", getActivity()));
		womanImage = rootView.findViewById(ResourcesUtils.getID("tr_info_woman", getActivity()));
		birthdayText = rootView.findViewById(ResourcesUtils.getID("tr_info_birthday", getActivity()));
		locationText = rootView.findViewById(ResourcesUtils.getID("tr_info_location", getActivity()));
		cityInput = rootView.findViewById(ResourcesUtils.getID("tr_info_city", getActivity()));
		movePhoneText = rootView.findViewById(ResourcesUtils.getID("tr_info_move_phone", getActivity()));
		phoneInput = rootView.findViewById(ResourcesUtils.getID("tr_info_input_phone", getActivity()));
		facebookNameInput = rootView
				.findViewById(ResourcesUtils.getID("tr_info_facebook_name", getActivity()));
		messageTypeText = rootView.findViewById(ResourcesUtils.getID("tr_info_message_type", getActivity()));
		messageIdInput = rootView.findViewById(ResourcesUtils.getID("tr_info_message_id", getActivity()));
		updateButton = rootView.findViewById(ResourcesUtils.getID("tr_info_update", getActivity()));
		// Only these seven views route to onClick; text inputs and the account label are not click
		// targets.
		manImage.setOnClickListener(this);
		womanImage.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		locationText.setOnClickListener(this);
		movePhoneText.setOnClickListener(this);
		messageTypeText.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		// Must follow every findViewById above, because fillData writes into all of these views.
		setupViews();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onItemClickEvent(ListDataEvent event) {
		// Selections are dropped when userData is null. The labels are not updated here; they show
		// the new value only when fillData runs again on view creation.
		if (event.getType() == ChoiceListFragment.TYPE_LOCATION) {
			if (userData != null) {
				userData.setArea(event.getData());
				area = event.getData();
			}
		} else if (event.getType() == ChoiceListFragment.TYPE_AREA_CODE) {
			if (userData != null) {
				userData.setCrea_num(event.getData());
				areaCode = event.getData();
			}
		} else if (event.getType() == ChoiceListFragment.TYPE_COMMUNICATION) {
			if (userData != null) {
				userData.setCommunication_type(event.getData());
				communicationType = event.getData();
			}
		}
	}
}
