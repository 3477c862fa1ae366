/*
 * Shows a popup list of saved users. Tapping a row hands that user's account and password to the
 * listener, and a row's delete button removes the user from AccountStore and from the list. The
 * popup and its adapter hold the same list object, so deletions also change what row taps read.
 */
package com.brabevio.sdk.oversea.core.floatwindow.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;

import java.util.ArrayList;

public class AccountListPopup extends BasePopup {
	public interface OnAccountSelectedListener {
		public void onAccountSelected(String account, String pwd);
	}

	private ListView listView;
	private ArrayList<User> accounts = new ArrayList<User>();
	private OnAccountSelectedListener listener;

	/**
	 * BasePopup's constructor calls initViews first, so listView is found before setupList uses
	 * it. listView has no initializer, so that value survives. The accounts initializer runs after
	 * super and is then replaced by the argument.
	 */
	public AccountListPopup(Context context, int layoutID, int width, int height, ArrayList<User> accounts) {
		super(context, layoutID, width, height);
		this.accounts = accounts;
		setupList();
	}

	private void setupList() {
		listView.setAdapter(new AccountAdapter(context, accounts));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setListener must be called before any row is tapped.
				listener.onAccountSelected(accounts.get(position).getAccount(), accounts.get(position).getPwd());
			}
		});
	}

	@Override
	protected void initViews() {
		listView = contentView.findViewById(ResourcesUtils.getID("pop_list", context));
	}

	public void setListener(OnAccountSelectedListener listener) {
		this.listener = listener;
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private class AccountAdapter extends BaseAdapter {
		private ArrayList<User> accounts = new ArrayList<User>();
		private Context context;
		private ViewHolder holder;

		public AccountAdapter(Context context, ArrayList<User> accounts) {
			this.context = context;
			this.accounts = accounts;
		}

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public Object getItem(int position) {
			return accounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("turing_sdk_pop_list_item", context), null);
				holder = new ViewHolder();
				holder.accountText = convertView.findViewById(ResourcesUtils.getID("tr_item_account", context));
				holder.deleteButton = convertView.findViewById(ResourcesUtils.getID("tr_item_delete", context));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.accountText.setText(accounts.get(position).getAccount());
			// The delete handler captures this row's position at bind time. notifyDataSetChanged
			// rebinds the visible rows, so their positions are refreshed after each removal.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AccountStore.getInstance().removeAccount(accounts.get(position).getAccount());
					accounts.remove(position);
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class ViewHolder {
			public TextView accountText;
			public ImageView deleteButton;
		}
	}
}
