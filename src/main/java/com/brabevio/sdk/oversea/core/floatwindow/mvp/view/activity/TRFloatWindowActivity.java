/*
 * Hosts the SDK's floating-window screens in a resized, centered activity. onCreate reads the
 * requested TRFunctionViewType from the launching intent, sizes the window from the screen size
 * and orientation, wires up the back arrow, progress bar and loading dialog, and then picks and
 * shows one root fragment. The overridden callbacks onMessage, onLogin, onLogout, onExitGame,
 * onSwitchAccount, onPay and onShare only toggle the back arrow, the progress bar and the loading
 * dialog. Back navigation, from either the arrow or the hardware key, is handed to
 * currentFragment, and leaving the window shows the float widget again once login has succeeded.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brabevio.sdk.oversea.core.api.TRFunctionViewType;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.config.SdkConfig;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.SmileDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.ChangePasswordFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.BindTypeFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.ComeBackFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.LoginFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.UserInfoFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.WebAgreementFragment;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.WelcomeFragment;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseActivity;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

public class TRFloatWindowActivity extends BaseActivity {
    private static String logTag = "sam SecondActivity: ";

    /**
     * Read from the "extra_flow_view_type" intent extra in onCreate. It stays null when the extra
     * is missing, and initFragment then falls through to its final else and shows LoginFragment.
     */
    private TRFunctionViewType viewType;

    /**
     * The root fragment chosen by initFragment. Both the back arrow (onClick) and the hardware
     * back key (onKeyDown) ask this fragment to navigate, so it must be set before either can
     * fire.
     */
    private BaseFragment currentFragment;

    private FrameLayout fragmentContainer;

    private ImageView backButton;

    /**
     * Orientation captured once in onCreate, which selects the window size ratios.
     */
    private int orientation;

    /**
     * Created in initViews. onPay shows it, onMessage changes its text and onShare dismisses it
     * after a delay.
     */
    private SmileDialog loadingDialog;

    /**
     * Maps viewType to exactly one root fragment, and any type not listed here (including null)
     * falls to LoginFragment. Only the pay branch reads extra intent data ("url", "uid", "order"),
     * and those values are passed on to WebAgreementFragment in its argument bundle.
     */
    private void initFragment() {
        if (TRFunctionViewType.TRFunctionTypeWelcome == viewType) {
            currentFragment = WelcomeFragment.newInstance(null);
        } else if (TRFunctionViewType.TRFunctionTypeUserInfo
                == viewType) {
            currentFragment = UserInfoFragment
                    .newInstance(new Bundle());
        } else if (TRFunctionViewType.TRFunctionTypePassWord == viewType) {
            currentFragment = ChangePasswordFragment.newInstance(null);
        } else if (TRFunctionViewType.TRFunctionTypeChooseBindType == viewType) {
            currentFragment = BindTypeFragment.newInstance(null);
        } else if (TRFunctionViewType.TRFunctionTypeSwitchAccount == viewType) {
            currentFragment = LoginFragment.newInstance(null);
        } else if (TRFunctionViewType.TRFunctionTypePay == viewType) {
            Intent intent = getIntent();
            String url = intent.getStringExtra("url");
            String uid = intent.getStringExtra("uid");
            String order = intent.getStringExtra("order");
            Bundle pay = new Bundle();
            pay.putInt(WebAgreementFragment.TYPE_KEY, WebAgreementFragment.TYPE_ORDER);
            pay.putString(WebAgreementFragment.URL_KEY, url);
            pay.putString(WebAgreementFragment.ORDER_KEY, order);
            pay.putString(WebAgreementFragment.UID_KEY, uid);
            currentFragment = WebAgreementFragment.newInstance(pay);
        } else if (TRFunctionViewType.TRFunctionTypeFans == viewType) {
            Bundle pay = new Bundle();
            pay.putInt(WebAgreementFragment.TYPE_KEY, WebAgreementFragment.TYPE_THIRD);
            pay.putString(WebAgreementFragment.URL_KEY, SdkConfig.FANS_URL);
            currentFragment = WebAgreementFragment.newInstance(pay);
        } else if (TRFunctionViewType.TRFunctionTypeComeback == viewType) {
            // Reads "login_type" from the SDK shared preferences with a default of 1. Only the
            // value 3 selects ComeBackFragment.TYPE_BIND; every other value, including the
            // default, selects TYPE_SWITCH.
            int loginType = TSdkCore.getInstance().sharedPrefs.getInt("login_type", 1);
            Bundle extras = new Bundle();
            if (loginType == 3) {
                extras.putInt(ComeBackFragment.TYPE_KEY, ComeBackFragment.TYPE_BIND);
            } else {
                extras.putInt(ComeBackFragment.TYPE_KEY, ComeBackFragment.TYPE_SWITCH);
            }
            currentFragment = ComeBackFragment.newInstance(extras);
        } else {
            currentFragment = LoginFragment.newInstance(null);
        }
        showFragment(currentFragment);
    }

    private ProgressBar progressBar;

    /**
     * Must run after setContentView, because every findViewById here resolves against the inflated
     * base layout.
     */
    private void initViews() {
        backButton = findViewById(ResourcesUtils.getID("tr_fl_back_iv", this));

        fragmentContainer = findViewById(ResourcesUtils.getID("tr_fl_fw_contain"
                ,this));

        progressBar = findViewById(ResourcesUtils.getID("tr_fl_progress", this));

        backButton.setOnClickListener(this);

        // The back arrow is hidden only for the login view type. onLogin and onLogout change it
        // again later.
        if (viewType == TRFunctionViewType.TRFunctionTypeLogin) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }

        // setTranslationZ exists only from API 21. The raised Z keeps the progress bar drawn above
        // the fragment container on those versions.
        if (Build.VERSION.SDK_INT >= 21) {
            progressBar.setTranslationZ(1.0f);
        }

        loadingDialog = new SmileDialog(this, ResourcesUtils.getStyleID("turing_sdk_loading_dialog_theme", this));
    }

    @Override
    public void onMessage(String msg) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(msg);
        }
    }

    @Override
    public void onBack() {
        // Finishes the activity first. The float widget comes back only if TSdkCore reports a
        // successful login.
        super.onBack();
        finish();

        if (TSdkCore.getInstance().loginSucceeded) {
            TSdkCore.getInstance().showFloatWidget();
        }
    }

    @Override
    public void onLogin() {
        backButton.setVisibility(View.GONE);
    }

    @Override
    public void onLogout() {
        backButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onExitGame() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwitchAccount() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPay() {
        // The isShowing check stops show() from running again on a dialog that is already visible.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onShare() {
        // Dismissal is posted 1000 ms later on a Handler bound to the calling thread's looper, so
        // the dialog stays on screen for about one more second. If the dialog was not showing,
        // nothing is scheduled.
        if (null != loadingDialog && loadingDialog.isShowing()) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            }, 1000);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TLCallbackManager gets the first chance to consume the result. The result is only logged
        // when that call returns false.
        if (!TLCallbackManager.getInstance().onAcyivityResult(requestCode, resultCode, data)) {
            LogUtils
                    .d(logTag + ",onActivityResult -->requestCode :" + requestCode + " ,resultCode :" + resultCode + ", DATA :" + data);
        }


    }

    @Override
    public void onClick(View v) {
        // Delegates to the root fragment's popFragment. This is the back arrow's listener, which
        // initViews registers.
        currentFragment.popFragment();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils
                .d("TRFloatWindowActivity --> onConfigurationChanged:" + newConfig.orientation);

        // Any configuration change delivered here closes the window, because its size was fixed in
        // onCreate from the orientation at that time.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent != null) {
            // Without this extra, viewType stays null.
            if (intent.hasExtra("extra_flow_view_type")) {
                viewType =
                        (TRFunctionViewType) intent.getSerializableExtra("extra_flow_view_type");
            }
        }

        setContentView(ResourcesUtils.getLayoutID("turing_sdk_float_window_base_activity", this));

        // Set from the same container ID that initViews later looks up as fragmentContainer,
        // before initFragment shows the first fragment.
        containerId = ResourcesUtils.getID("tr_fl_fw_contain", this);

        orientation = getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (params != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Portrait uses 80% of the width and 50% of the height, so a 1080x1920 screen gives a
            // 864x960 window. Landscape uses 70% and 80%, so 1920x1080 gives 1344x864. Both are
            // centered.
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                params.width = (int) (dm.widthPixels * SDKConstants.FLOW_WINDOW_PORTRAIT_WIDTH_SCALE);
                params.height = (int) (dm.heightPixels * SDKConstants.FLOW_WINDOW_PORTRAIT_HEIGHT_SCALE);
                params.gravity = Gravity.CENTER;
            } else {
                params.width = (int) (dm.widthPixels * SDKConstants.FLOW_WINDOW_LANDSCAPE_WIDTH_SCALE);
                params.height = (int) (dm.heightPixels * SDKConstants.FLOW_WINDOW_LANDSCAPE_HEIGHT_SCALE);
                params.gravity = Gravity.CENTER;
            }

            params.windowAnimations =
                    ResourcesUtils.getStyleID("turing_sdk_anim_in_from_right", this);
            getWindow().setAttributes(params);
        }

        // Order matters: views must exist before initFragment shows a fragment, and both steps
        // read the viewType set above.
        initViews();
        initFragment();

        LogUtils.d(logTag + "onCreate() hasCode -->" + this.hashCode());
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        LogUtils.d(logTag + "onDestroy() hasCode -->" + this.hashCode());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d(logTag + "onDetachedFromWindow()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as false, so the back key is consumed and ignored unless one of the branches
        // below passes it to super.
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the root fragment cannot go back itself, the float widget is restored after a
            // successful login. The window then closes, unless the root is LoginFragment, in which
            // case the key is swallowed and the window stays open.
            if (!currentFragment.canGoBack()) {
                if (TSdkCore.getInstance().loginSucceeded) {
                    TSdkCore.getInstance().showFloatWidget();
                }

                if (! (currentFragment instanceof LoginFragment) ) {
                    finish();
                    result = super.onKeyDown(keyCode, event);
                }
            } else {
                // When the fragment can go back, the key reaches super only while
                // TSdkCore.loggedIn is true. Otherwise result stays false.
                if (TSdkCore.getInstance().loggedIn) {
                    result = super.onKeyDown(keyCode, event);
                }
            }
        } else {
            // Every key other than back goes to the default handling.
            result = super.onKeyDown(keyCode, event);
            LogUtils.d(logTag + "onKeyDown -->" + result);
        }

        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(logTag + "onNewIntent()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(logTag + "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d(logTag + "onRestart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(logTag + "onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d(logTag + "onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(logTag + "onStop");
    }
}
