/*
 * Configures a WebView subclass for SDK pages as soon as any of its three constructors runs:
 * scrollbars are hidden, focus is requested, JavaScript is on, zoom is supported without built-in
 * controls, there is no cache, and form data is not saved. A focus listener then tries to reset
 * the WebView's internal default scale each time the view gains focus.
 */
package com.brabevio.sdk.oversea.core.floatwindow.webwrapper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Field;

public class SDKWebView extends WebView {

  public SDKWebView(Context context) {
    super(context);
    initWebView();
  }

  public SDKWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initWebView();
  }

  public SDKWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initWebView();
  }

  @SuppressLint("SetJavaScriptEnabled")
  public void initWebView() {
// Scale 0 leaves the initial zoom to the WebView's own default rather than a fixed percentage.
setInitialScale(0);
setVerticalScrollBarEnabled(false);
setHorizontalScrollBarEnabled(false);
requestFocusFromTouch();
requestFocus();
setFocusable(true);
    WebSettings webSettings = getSettings();
    webSettings.setDefaultTextEncodingName("utf-8");//设置默认为utf-8
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setNeedInitialFocus(true);
    webSettings.setSaveFormData(false);
    webSettings.setSavePassword(false);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setSupportZoom(true);

    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    webSettings.setJavaScriptEnabled(true);//如果访问的页面中有Javascript，则WebView必须设置支持Javascript
    // LOAD_NO_CACHE makes each load go to the network instead of reusing cached copies.
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setAllowFileAccess(true);


    // 获得焦点时通过反射将默认缩放比例重置为 1.0
    this.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus){
          try{
            // The field is private to WebView, so it is reached by reflection; if it is missing or
            // cannot be written, the exception is ignored and the scale stays as it was.
            Field defaultScaleField = android.webkit.WebView.class.getDeclaredField("mDefaultScale");
            defaultScaleField.setAccessible(true);
            defaultScaleField.setFloat(SDKWebView.this, 1.0f);
          } catch (Exception e) {
          }
        }
      }
    });
  }
}
