/*
 * Shows the stored account and password with the game name in a dialog that closes itself after
 * five seconds or on a button tap. onCreateView fills the views from AccountStore and starts a
 * countdown that rewrites the button label on each tick. Both the timer finishing and a button
 * press go through dismiss. dismiss first saves a PNG of the dialog window to a file and to the
 * media gallery, then stops the timer, may ask LoginManager to show its notice, and only then
 * closes the window.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.LoginData;
import com.brabevio.sdk.oversea.core.config.SdkConfig;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ScreenshotFileHelper;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.manager.LoginManager;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OneKeyDialog extends BaseDialog<OneKeyDialog> {

    public static String KEY_ACCOUNT = "key_account";
    public static String KEY_PASSWORD = "key_password";

    private TextView gameNameText, accountText, passwordText;
    private Button enterButton;

    /**
     * Number shown in the button label. It starts at 5 to match the 5000 ms timer and drops by one
     * on each tick.
     */
    private int secondsLeft = 5;

    /**
     * Runs for 5000 ms, ticking every 1000 ms. Because finishing calls this class's dismiss, an
     * automatic close also takes the screenshot and runs the notice check.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            secondsLeft--;
            // The label is rebuilt from the localized text plus the new count in parentheses, such
            // as the entering-game text followed by (4).
            enterButton.setText(ResourcesUtils.getString("turing_sdk_entering_game", mActivity) + "(" + secondsLeft + ")");
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    public OneKeyDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_onekey", mContext), null);
        this.gameNameText = view.findViewById(ResourcesUtils.getID("tr_game_name", mActivity));
        this.accountText = view.findViewById(ResourcesUtils.getID("tr_account", mActivity));
        this.passwordText = view.findViewById(ResourcesUtils.getID("tr_passowrd", mActivity));
        this.enterButton = view.findViewById(ResourcesUtils.getID("tr_enter_game", mActivity));

        this.enterButton.setOnClickListener(this);

        this.enterButton.setText(ResourcesUtils.getString("turing_sdk_entering_game", mActivity) + "(" + secondsLeft + ")");

        // The countdown starts as soon as the view is built, before show sizes the window.
        countDownTimer.start();

        // The text comes from AccountStore's current LoginData, so that store must be filled
        // before this view is created.
        LoginData loginData = AccountStore.getInstance().getLoginData();
        String account = loginData.getAccount();
        String pwd = loginData.getPwd();

        this.accountText.setText(ResourcesUtils.getString("turing_sdk_account", mActivity) + ":" + account);
        this.passwordText.setText(ResourcesUtils.getString("turing_sdk_password", mActivity) + ":" + pwd);
        this.gameNameText.setText(SdkConfig.gameName);
        return view;
    }

    @Override
    public void setUiBeforeShow() {

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void show() {
        // The size is set after super.show, once the window exists and its attributes can be
        // changed.
        super.show();
        int ori = mActivity.getResources().getConfiguration().orientation; //获取屏幕方向
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, a 2340x1080 landscape screen gives 0.7*2340 = 1638 px wide and 0.8*1080 =
        // 864 px high; portrait uses 80% of the width and 50% of the height instead.
        if (Configuration.ORIENTATION_PORTRAIT == ori) {
            lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            lp.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
        } else {
            lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.7f);
            lp.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.8f);
        }
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // The capture runs while the window is still attached, before super.dismiss removes it.
        captureScreenshot(mActivity);
        // Setting the timer to null after cancelling it means a repeated dismiss skips the cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Only a noticeMode of 3 makes dismiss ask LoginManager for the notice.
        if (SdkConfig.noticeMode == 3) {
            LoginManager.getInstance().showNotice();
        }
        super.dismiss();
    }

    // 截取当前界面并保存到相册
    private void captureScreenshot(Activity activity) {
        // The root of the decor view covers the whole dialog window, so the image holds what this
        // dialog draws.
        View rootView = getWindow().getDecorView().getRootView();

        rootView.setDrawingCacheEnabled(true);

        rootView.buildDrawingCache(true);

        Bitmap bitmap = rootView.getDrawingCache(true);

        // The millisecond timestamp gives each capture a distinct name, as long as two captures
        // are at least a millisecond apart.
        String fileName = "screenshot" + System.currentTimeMillis() + ".png";

        try {
            File file = ScreenshotFileHelper.getInstance().getScreenShotFile(fileName);

            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            LogUtils.d("screenshot success");

            // Copies the saved file into the system image store so it shows in the gallery. This
            // runs only if the write above did not throw.
            MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.d("screenshot fail");
        }

        // Freeing the cache releases the captured bitmap, and disabling it returns the view to
        // normal drawing.
        rootView.destroyDrawingCache();

        rootView.setDrawingCacheEnabled(false);

        // The scan request names the external storage root, not the saved file itself.
        String path = Environment.getExternalStorageDirectory().getPath();
        getContext().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + path)));
    }

}
