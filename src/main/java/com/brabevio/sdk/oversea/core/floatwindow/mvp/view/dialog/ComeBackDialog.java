/*
 * Shows a welcome-back dialog that greets the stored account name and offers either an account
 * switch or an account bind, plus a button to enter the game. The Bundle passed to the constructor
 * picks the mode through TYPE_KEY. setUiBeforeShow wires both buttons and fills the views from
 * AccountStore's login data, so it relies on onCreateView having already set the view fields. The
 * returnToGame flag is shared by onClick and dismiss and decides whether closing the dialog shows
 * the SDK notice.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.LoginData;
import com.brabevio.sdk.oversea.core.config.SdkConfig;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.RegisterFragment;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.manager.LoginManager;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

public class ComeBackDialog extends BaseDialog<ComeBackDialog> {
    /**
     * 类型
     */
    public static String TYPE_KEY = "type";
    /**
     * 账号切换模式
     */
    public static int TYPE_SWITCH = 1;
    /**
     * 账号绑定模式
     */
    public static int TYPE_BIND = 2;

    /**
     * comeBack message
     */
    private TextView messageView;
    /**
     * switch account, or bind account in bind mode
     */
    private Button switchAccountButton;
    /**
     * go to game
     */
    private Button enterGameButton;
    /**
     * when true, dismissing may show the sdk notice
     */
    private boolean returnToGame = true;

    /**
     * Arguments passed to the constructor. Only TYPE_KEY is read, and a missing key falls back to
     * TYPE_SWITCH.
     */
    private Bundle args;

    /**
     * Set by updateViews from the mode argument. onClick reads it to choose between opening
     * registration and logging out.
     */
    private boolean bindMode = false;

    /**
     * Copied from the login data in updateViews. It is shown in the greeting and passed, with
     * account, to the bind registration dialog.
     */
    private String name;

    private String account;

    public ComeBackDialog(Context context, Bundle args) {
        super(context);
        this.args = args;
    }


    /**
     * Reads the current login data, so AccountStore must already hold it when the dialog is set
     * up.
     */
    private void updateViews() {
        LoginData data = AccountStore.getInstance().getLoginData();
        this.name = data.getName();
        this.account = data.getAccount();
        String fb = data.getFb_status();

        // Any value other than TYPE_SWITCH, not only TYPE_BIND, puts the dialog in bind mode.
        int type = args.getInt(TYPE_KEY, TYPE_SWITCH);

        if (type == TYPE_SWITCH) {
            this.bindMode = false;
            switchAccountButton.setText(ResourcesUtils.getString("turing_sdk_switch_account", mContext));
        } else {
            this.bindMode = true;
            switchAccountButton.setText(ResourcesUtils.getString("turing_sdk_bind_account", mContext));

            // In bind mode the button is hidden only when the fb status is exactly "1". Any other
            // value, including null, keeps it visible. Switch mode leaves the visibility as the
            // layout set it.
            if ("1".equals(fb)) {
                switchAccountButton.setVisibility(View.GONE);
            } else {
                switchAccountButton.setVisibility(View.VISIBLE);
            }
        }
        messageView.setText(name + "," + ResourcesUtils.getString("turing_sdk_come_back", mContext));

    }


    @Override
    public void dismiss() {
        // The notice appears only when returnToGame is still true and noticeMode is 3. That is
        // after entering the game or after a successful bind, not after pressing switch.
        if (returnToGame) {
            if (SdkConfig.noticeMode == 3) {
                LoginManager.getInstance().showNotice();
            }
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == switchAccountButton.getId()) {
            // Cleared before anything else, so the dismiss below, or any dismiss while the
            // registration dialog is open, skips the notice.
            returnToGame = false;
            if (bindMode) {
                Bundle args = new Bundle();
                args.putString(RegisterFragment.KEY_ACCOUNT, account);
                args.putString(RegisterFragment.KEY_NAME, name);
                RegisterDialog dialog = new RegisterDialog(mContext, args);
                dialog.setListener(new RegisterDialog.Listener() {
                    @Override
                    public void onSuccess() {
                        // A successful bind restores the flag, so the closing dismiss shows the
                        // notice just as entering the game would.
                        returnToGame = true;
                        dismiss();
                    }
                });
                dialog.show();
            } else {
                // Switch mode closes this dialog before logging out. Because returnToGame is
                // false, the notice is skipped.
                dismiss();
                TSdkCore.getInstance().userLogout();
            }
        } else if (v.getId() == enterGameButton.getId()) {
            returnToGame = true;
            dismiss();
        }
    }

    @Override
    public View onCreateView() {

        View root = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_comeback", mContext), null);
        messageView = root.findViewById(ResourcesUtils.getID("tr_come_back", mContext));
        switchAccountButton = root.findViewById(ResourcesUtils.getID("tr_switch_account", mContext));
        enterGameButton = root.findViewById(ResourcesUtils.getID("tr_enter_game", mContext));
        return root;
    }

    @Override
    public void setUiBeforeShow() {
        switchAccountButton.setOnClickListener(this);
        enterGameButton.setOnClickListener(this);

        updateViews();
    }

    @Override
    public void show() {
        super.show();
        // Portrait mode sizes the window to 80% of the screen width and 50% of its height;
        // landscape uses 70% by 80%. For example, a 1080x1920 portrait screen gives a window of
        // 864x960.
        int ori = mActivity.getResources().getConfiguration().orientation; //获取屏幕方向
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == ori) {
            wl.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            wl.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
        } else {
            wl.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.7f);
            wl.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.8f);
        }
        getWindow().setAttributes(wl);
    }

}
