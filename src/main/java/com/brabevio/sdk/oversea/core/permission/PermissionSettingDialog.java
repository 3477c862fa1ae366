/*
 * Non-cancellable dialog that lists permissions and offers two buttons: refuse, which tells the
 * listener, and go-to-settings, which opens this app's system details page for a result under the
 * given request code. The constructor filters the wrappers, onCreateView inflates the layout and
 * finds its views by resource name, and setUiBeforeShow binds the list adapter and the button
 * handlers to those views. The filtered list field is cleared on dismiss.
 */
package com.brabevio.sdk.oversea.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

/**
 * 用来进入权限设置页面的提示框
 */
public class PermissionSettingDialog extends BaseDialog<PermissionSettingDialog> {

    private ListView mListView;
    private Button refuseBtn;
    private Button goSettingsBtn;

    /**
     * The default of 1 is always replaced by the constructor argument.
     */
    private int requestCode = 1;

    private ArrayList<PermissionWrapper> permissionList = new ArrayList<PermissionWrapper>();

    private Listener mListener;

    public PermissionSettingDialog(Context context, ArrayList<PermissionWrapper> permissionList, int requestCode, Listener listener) {
        super(context);
        this.mListener = listener;
        this.requestCode = requestCode;
        // Only wrappers whose description and usage are both non-empty are kept, so the dialog can
        // open with fewer rows than the permissions still pending, or none. The list passed in
        // must not be null.
        for (PermissionWrapper wrapper : permissionList) {
            if (!TextUtils.isEmpty(wrapper.getDescription()) && !TextUtils.isEmpty(wrapper.getUsage())) {
                this.permissionList.add(wrapper);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (permissionList != null) {
            permissionList = null;
        }
    }

    @Override
    public View onCreateView() {
        // The layout and view ids are resolved by name at runtime through ResourcesUtils rather
        // than compiled R constants.
        View view = LayoutInflater.from(mContext).inflate(
                ResourcesUtils.getLayoutID("turing_sdk_permission_init_settings_dialog", mContext),
                null);
        mListView = view.findViewById(ResourcesUtils.getID("tr_pis_perm_lv", mContext));
        refuseBtn = view.findViewById(ResourcesUtils.getID("tr_pis_refuse_btn", mContext));
        goSettingsBtn = view.findViewById(ResourcesUtils.getID("tr_pis_go_setting_btn", mContext));

        // With both cancel routes turned off, back press and outside touches cannot close the
        // dialog, so the user must pick a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        MyAdapter adapter = new MyAdapter(mContext, permissionList);
        mListView.setAdapter(adapter);

        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the refuse button neither reports anything nor closes the
                // dialog.
                if (mListener != null) {
                    mListener.onRefuse();
                    dismiss();
                }
            }
        });
        goSettingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the application details screen for this package. mContext must be an
                // Activity or the cast throws, and the result comes back under requestCode, for
                // which PermissionManager registers a callback.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                intent.setData(uri);
                ((Activity) mContext).startActivityForResult(intent, requestCode);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    public interface Listener {
        void onRefuse();
    }

    /**
     * Shows one non-clickable row per wrapper, displaying its description.
     */
    private class MyAdapter extends BaseAdapter {

        private Context mContext;

        private ArrayList<PermissionWrapper> data = null;

        public MyAdapter(Context context, ArrayList<PermissionWrapper> data) {
            this.mContext = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public PermissionWrapper getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        ResourcesUtils.getLayoutID("turing_sdk_permission_init_settings_item_view", mContext),
                        null);
                viewHolder.nameTv = convertView.findViewById(ResourcesUtils.getID("tr_pisi_name_tv", mContext));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameTv.setText(getItem(position).getDescription());
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }

    private static class ViewHolder {
        public TextView nameTv;
    }

}
