/*
 * Shows the account and password from AccountStore's login data after a one-key login. An enter
 * button counts down from 5 and finishes the host activity when the count ends; tapping it
 * finishes the activity at once. When the view is destroyed, the window's decor view is captured
 * to a PNG through ScreenshotFileHelper and added to MediaStore, and then the timer is cancelled.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.LoginData;
import com.brabevio.sdk.oversea.core.config.SdkConfig;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ScreenshotFileHelper;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class OneKeyLoginFragment extends BaseFragment {
    private TextView gameNameText, accountText, passwordText;
    private Button enterButton;

    public static String KEY_ACCOUNT = "key_account";
    public static String KEY_PASSWORD = "key_password";

    /**
     * Read once when the timer below is built, to size it at 5 × 1000 ms with 1000 ms ticks. It is
     * then lowered on each tick for the label. It must stay declared above countDownTimer: field
     * initializers run in order, and a zero here would give a zero-length timer.
     */
    private int countdownSeconds = 5;

    /**
     * Each tick lowers the count by one and rewrites the button label, so the shown number falls
     * from the initial 5. onDestroyView cancels the timer, so neither callback runs after the view
     * is gone.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * countdownSeconds, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            countdownSeconds--;
            enterButton.setText(ResourcesUtils.getString("turing_sdk_entering_game",getActivity()) + "(" + countdownSeconds + ")");
        }

        @Override
        public void onFinish() {
            getActivity().finish();
        }
    };

    public static OneKeyLoginFragment newInstance(Bundle extras) {
        OneKeyLoginFragment fragment = new OneKeyLoginFragment();
        if (extras != null) {
            fragment.setArguments(extras);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_one_key_login", getActivity()), null);
        initView();
        return rootView;
    }

    /**
     * Copies the whole window into a bitmap through the drawing cache, writes it as a PNG file,
     * and registers the file with the media store. It then releases the cache and asks the media
     * scanner to scan external storage.
     */
    private void saveScreenshot(Activity activity) {
        // 获取Activity的根视图；    
        View rootView = activity.getWindow().getDecorView().getRootView();
        //打开根视   图的绘图缓存；    
        rootView.setDrawingCacheEnabled(true);
        //创建绘图缓存
        rootView.buildDrawingCache(true);
        Bitmap rootViewBitmap = rootView.getDrawingCache(true);
        // The current millisecond time goes into the name, for example screenshot<millis>.png, so
        // successive captures do not overwrite each other.
        String name = "screenshot" + System.currentTimeMillis() + ".png";

        try {
            // The quality argument of 100 has no effect for PNG, which is lossless.
            File picture = ScreenshotFileHelper.getInstance().getScreenShotFile(name);

            OutputStream fout = new FileOutputStream(picture);
            //将当前屏幕得图片压缩到文件输出流out中    
            rootViewBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            //关闭文件输出流    
            fout.close();
            LogUtils.d("screenshot success");
            // Inserts the saved file into MediaStore with the file name as the title, so it can be
            // seen outside the app.
            MediaStore.Images.Media.insertImage(getContext().getContentResolver(), picture.getAbsolutePath(), name, null);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.d("screenshot fail");
        }
        //释放此绘图缓存所使用的所有内存，重新开始    
        rootView.destroyDrawingCache();
        //禁止绘图缓存    
        rootView.setDrawingCacheEnabled(false);

        String path = Environment.getExternalStorageDirectory().getPath();
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }


    private void initView() {
        logout();
        gameNameText = rootView.findViewById(ResourcesUtils.getID("tr_game_name", getActivity()));
        accountText = rootView.findViewById(ResourcesUtils.getID("tr_account", getActivity()));
        passwordText = rootView.findViewById(ResourcesUtils.getID("tr_passowrd", getActivity()));
        enterButton = rootView.findViewById(ResourcesUtils.getID("tr_enter_game", getActivity()));
        enterButton.setOnClickListener(this);
        // The first label is set before start so the button shows (5) at once.
        enterButton.setText(ResourcesUtils.getString("turing_sdk_entering_game", getActivity()) + "(" + countdownSeconds + ")");
        countDownTimer.start();
        // The login data is used without a null check, so AccountStore must already hold it when
        // this screen opens.
        LoginData loginData = AccountStore.getInstance().getLoginData();
        String account = loginData.getAccount();
        String password = loginData.getPwd();
        accountText.setText(ResourcesUtils.getString("turing_sdk_account", getActivity()) + ":" + account);
        passwordText.setText(ResourcesUtils.getString("turing_sdk_password", getActivity()) + ":" + password);
        gameNameText.setText(SdkConfig.gameName);
    }

    /**
     * Tapping the button skips the rest of the countdown and finishes the activity right away.
     */
    @Override
    public void onClick(View v) {
        //立即
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // The capture runs before super.onDestroyView, while the views are still attached, so the
        // image includes this screen.
        saveScreenshot(getActivity());
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the timer makes the guard above skip a second cancel if this runs again.
            countDownTimer = null;
        }
        super.onDestroyView();
    }
}
