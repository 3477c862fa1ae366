/*
 * Shows a notice web page inside a dialog and can start a login when the dialog closes.
 * onCreateView inflates the layout and finds the close button, web view and progress bar.
 * setUiBeforeShow then wires the close button and calls loadPage, which configures the web view
 * and loads the "url" string from the constructor bundle. The page listener toggles the progress
 * bar and keeps only that URL inside the dialog, sending other links to an outside viewer. show
 * sizes the window by orientation, and dismiss may call userLogin on the core singleton before
 * closing.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.brabevio.sdk.oversea.core.config.SdkConfig;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.SDKWebView;
import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.WebPageListener;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

public class NoticeDialog extends BaseDialog<NoticeDialog> {

    private ImageView closeButton;
    /**
     * Bundle given at construction; loadPage reads its "url" entry each time it runs.
     */
    private Bundle args;
    private SDKWebView webView;
    private ProgressBar progressBar;
    /**
     * The one address kept inside the web view; shouldOverrideUrlLoading compares each navigation
     * against it.
     */
    private String currentUrl = "";

    public NoticeDialog(Context context, Bundle bundle) {
        super(context);
        this.args = bundle;
    }

    private void loadPage() {
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setupWebSettings();
        // Reset first so that a null bundle loads an empty URL instead of one left from an earlier
        // load.
        currentUrl = "";
        //如果公告显示了就标注一下
        TSdkCore.getInstance().noticeShown =true;
        if(args != null)
            currentUrl = args.getString("url");
        LogUtils.d(String.format("Loading url: %s", currentUrl));
        webView.loadUrl(currentUrl);
    }

    @SuppressLint("AddJavascriptInterface")
    private void setupWebSettings(){
        WebSettings webSetting = webView.getSettings();
        webSetting.setDomStorageEnabled(true);
        // The listener is installed here, before loadPage calls loadUrl, so the first page already
        // drives the progress bar.
        webView.setWebViewClient(webClient);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        // 1024 * 1024 * 8 is 8,388,608 bytes, an 8 MB application cache kept in the app's cache
        // directory set just below.
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = mActivity.getApplicationContext().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        // Fixing text zoom at 100 percent keeps page text at its own size instead of the default
        // scaling.
        webSetting.setTextZoom(100);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setBackgroundColor(ResourcesUtils.getColor("turing_sdk_color_white_bg",mContext));
    }

    private void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }

    private WebPageListener webClient = new WebPageListener(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is only changed while the dialog still holds an activity.
            if(mActivity != null){
                hideProgress();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(mActivity != null){
                showProgress();
            }
            super.onPageStarted(view, url, favicon);
        }

        // 监听页面跳转，如果不是指定页面跳转，则使用浏览器打开新页面
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            LogUtils.d("网页加载："+url);
            // Only an exact string match with currentUrl stays in the web view; a link that
            // differs even in its query or fragment goes out through a VIEW intent.
            if(url.equals(currentUrl)){
                webView.loadUrl(url);
            }else{
                Intent intent= new Intent("android.intent.action.VIEW", Uri.parse(url));
                mActivity.startActivityForResult(intent, 10086);
            }
            // Returning true tells the WebView that the navigation is handled here, so it does not
            // follow any link on its own.
            return true;
        }
    };

    @Override
    public void dismiss() {
        // Mode 2 starts a login on every close; in other modes a login starts only when the core
        // marks the user as logged out. Either way the login call runs before super.dismiss().
        if(SdkConfig.noticeMode == 2){
            TSdkCore.getInstance().userLogin();
        } else if(TSdkCore.getInstance().loggedOut){
            TSdkCore.getInstance().userLogin();
        }
        super.dismiss();
    }

    @Override
    public View onCreateView() {
        // Views are looked up by resource name at run time; setUiBeforeShow and loadPage use these
        // fields, so this must run first.
        View target = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_notice",mContext), null);
        closeButton = target.findViewById(ResourcesUtils.getID("tr_fl_back_iv",mContext));
        webView = target.findViewById(ResourcesUtils.getID("tr_web",mContext));
        progressBar = target.findViewById(ResourcesUtils.getID("tr_fl_progress",mContext));
        return target;
    }

    @Override
    public void setUiBeforeShow() {
        closeButton.setOnClickListener(this);

        loadPage();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is given this listener in setUiBeforeShow, so other clicks do
        // nothing.
        if(v.getId() == closeButton.getId())
        {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();

        // The window is sized after super.show() from the activity's current orientation.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams windowAttr = getWindow().getAttributes();

        if(Configuration.ORIENTATION_PORTRAIT == orientation){
            // A 1080 by 1920 portrait screen gives 864 by 960; a 1920 by 1080 landscape screen
            // gets 1344 by 864 from the branch below. The int cast drops any fraction.
            windowAttr.width = (int)(ScreenUtils.getScreenWidth(mContext) * 0.8f);
            windowAttr.height = (int)(ScreenUtils.getScreenHeight(mContext) * 0.5f);
        } else {
            windowAttr.width = (int)(ScreenUtils.getScreenWidth(mContext) * 0.7f);
            windowAttr.height = (int)(ScreenUtils.getScreenHeight(mContext) * 0.8f);
        }
        getWindow().setAttributes(windowAttr);
    }
}
