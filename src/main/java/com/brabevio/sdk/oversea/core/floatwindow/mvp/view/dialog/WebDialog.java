/*
 * Shows a web page in a dialog. It loads the "url" argument with a Referer header, and each
 * followed http or https link becomes the next Referer. Other schemes are handed to the system
 * through a browsable ACTION_VIEW intent. For the pay type, the server id and encoded role name
 * form a path fragment, and reaching a /pay/ URL that contains it closes the dialog. Any dismiss
 * of a pay dialog submits the order and user id through the presenter created in onCreate.
 * setUiBeforeShow configures the WebView and starts loading, so it relies on the views found in
 * onCreateView.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PaymentContract;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter.PaymentPresenterImpl;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.SDKWebView;
import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.WebPageListener;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 自动弹出式的webdialog
 * 参数: "url" 必须, "type" 页面类型
 * 支付界面 type = 2 时另需: "s_id" 服务器ID, "name" 角色名字, "order" 订单ID, "uid" 用户ID
 */
public class WebDialog extends BaseDialog<WebDialog> implements PaymentContract.PaymentView {
    public static int TYPE_DEFAULT = 1;
    /**
     * 支付界面
     */
    public static int TYPE_PAY = 2;
    public static int TYPE_SERVICE = 3;
    public static int TYPE_OTHER = 4;

    /**
     * root view
     */
    private View rootView;
    /**
     * back button
     */
    private ImageView backButton;
    /**
     * content web view
     */
    private SDKWebView webView;
    /**
     * 当前页面对应的类型
     */
    private int type;
    /**
     * 初始加载的url
     */
    private String url = "file:///android_asset/userAgree.html";
    /**
     * 当前请求url, 作为Referer
     */
    private String currentUrl = "http://www.gamesdk.example";

    /**
     * Created in onCreate and used only by dismiss for pay dialogs.
     */
    private PaymentContract.PaymentPresenter presenter;
    /**
     * server id
     */
    private int serverId;
    /**
     * 角色名字
     */
    private String roleName;
    /**
     * order id
     */
    private String orderId;
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 数据
     */
    private Bundle args;

    /**
     * args may be null. In that case the default asset url is loaded and type stays 0.
     */
    public WebDialog(Context context, Bundle args) {
        super(context);
        this.args = args;
    }


    private void loadInitialUrl() {

        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setTranslationZ(1.0f);
        }
        configureWebView();
        if (args != null) {
            // With args present, the initial url is replaced by the "url" value and the type
            // defaults to 0 if missing.
            url = args.getString("url");
            type = args.getInt("type", 0);
            // Only pay pages read the server id and role name. The name is URL-encoded as UTF-8 so
            // it can be compared with the encoded path checked in shouldOverrideUrlLoading.
            if (type == TYPE_PAY) {
                serverId = args.getInt("s_id", 0);
                String name = args.getString("name", "");
                try {
                    roleName = URLEncoder.encode(name, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.d(" mRoleName -->> " + roleName);
        LogUtils.d(String.format("Loading url: %s", url));
        // The first load sends the initial currentUrl as Referer. currentUrl changes only when a
        // link is followed.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", currentUrl);
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Enables DOM storage, wide viewport fitting, zoom, file access and an 8 MB app cache (8 *
     * 1024 * 1024 = 8388608 bytes) in the app's cache dir. It also routes all navigation through
     * webClient.
     */
    @SuppressLint("AddJavascriptInterface")
    private void configureWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);

        // webClient is assigned at field declaration, so it already exists when this runs.
        webView.setWebViewClient(webClient);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAppCachePath(mActivity.getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setBackgroundColor(ResourcesUtils.getColor("turing_sdk_color_white_bg", mContext));
    }


    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the progress bar while a page loads and hides it when loading finishes. Both steps are
     * skipped when mActivity is null.
     */
    private WebPageListener webClient = new WebPageListener() {
        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            if (mActivity != null) hideProgress();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (mActivity != null) showProgress();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtils.d("网页加载：" + url);
            try {
                if (url.startsWith("weixin://")) { //加载的url是微信

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);

                    mActivity.startActivityForResult(intent, 10086);
                    return true;
                } else if (!url.startsWith("http://") && !url.startsWith("https://")) { //加载的url是其他协议
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);

                    mActivity.startActivityForResult(intent, 10086);
                    return true;
                }
            } catch (Exception e) {
                // If starting the intent throws, for example because no app handles the scheme,
                // the navigation is still reported as handled.
                return true;
            }

            LogUtils.d("结果--》/s-" + serverId + "/n-" + roleName + "/");
            // Detects the pay result. For example, with serverId 5 and roleName "Bob", a URL
            // containing /pay/ and /s-5/n-Bob/ closes the dialog, and that dismiss then submits
            // the payment.
            if (url.contains("/pay/") && url.contains("/s-" + serverId + "/n-" + roleName + "/")) { // 支付结果返回

                WebDialog.this.dismiss();
            } else {
                //加载的url是http/https协议
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", currentUrl);
                webView.loadUrl(url, extraHeaders);
                currentUrl = url;
            }
            // Every path returns true, so the WebView never performs a navigation itself.
            return true;
        }
    };


    public void setPresenter(PaymentContract.PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPaymentSuccess(String msg) {
    }

    @Override
    public void onPaymentFailure(String msg) {
    }

    @Override
    public void dismiss() {
        // A pay dialog submits the order and user id on every dismiss. This includes backing out
        // with the back button as well as the pay-result redirect.
        if (type == TYPE_PAY && args != null) {
            orderId = args.getString("order");
            String userId = args.getString("uid");
            showProgress();
            presenter.submitPayment(userId, orderId);
        }
        // The float widget is shown again on every dismiss, whatever the type.
        TSdkCore.getInstance().showFloatWidget();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId()) {
            // The back button walks back through the web history first. It closes the dialog only
            // when there is no page to go back to.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                WebDialog.this.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        // init presenter
        setPresenter(new PaymentPresenterImpl(mActivity, this));
    }

    @Override
    public View onCreateView() {
        rootView = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_web", mContext), null);
        progressBar = rootView.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));
        webView = rootView.findViewById(ResourcesUtils.getID("tr_web", mContext));
        backButton = rootView.findViewById(ResourcesUtils.getID("tr_fl_back_iv", mContext));
        return rootView;

    }

    @Override
    public void setUiBeforeShow() {
        backButton.setOnClickListener(this);
        loadInitialUrl();
    }

    @Override
    public void show() {
        super.show();
        // Portrait mode uses 80% width by 50% height and landscape uses 70% by 80%. For example, a
        // 1920x1080 landscape screen gives 1344x864.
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
